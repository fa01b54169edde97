/*
 * Implements TemplatePageCache on the ActiveAndroid database, applying incremental server
 * responses for page categories and for the pages in each category, and reading them back. Each
 * batch runs deletions first, then saves or merges, each in its own transaction, and stores the
 * batch's update time only if it changed something. Timestamps live in TimestampStore under one
 * key for the category list and one key per category id. Templates can also be merged in, and
 * their embedded pages turned into unsaved CategoryTemplatePage objects.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.cache.TemplatePageCache;
import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.liveapp.network.response.TemplatePageCategoriesResponse;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.CategoryTemplatePage;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory2;
import cn.norvevik.model.content.TemplatePage;
import cn.norvevik.model.content.TimestampStore;

import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.Logger;

public class TemplateRepository implements TemplatePageCache {

    @Override
    public List<TemplateCategory2> getPages() {
        return TemplateCategory2.listAll();
    }

    /**
     * Applies batches in the order received, so a later batch can re-add a category an earlier one
     * deleted. A response without batches writes nothing; a null response throws a
     * NullPointerException.
     */
    @Override
    public void savePageCategories(TemplatePageCategoriesResponse response) {
        if (EmptyChecks.isListNotEmpty(response.returnDataRecords)) {
            for (TemplatePageCategoriesResponse.PageCategoryBatch batch : response.returnDataRecords) {
                saveCategories(batch.deletedIds);
                saveCategoryRecords(batch.categoryData);
                if (hasPageData(batch)) {
                    // getPageTimestampOffset writes this batch's update time into TimestampStore;
                    // its return value is not used here.
                    getPageTimestampOffset(batch.updateTime);
                }
            }
        }
    }

    @Override
    public TemplateCategory2 getPage(int categoryId) {
        return TemplateCategory2.findById(categoryId);
    }

    /**
     * Deletes the listed categories in one transaction; if a delete throws,
     * setTransactionSuccessful is skipped and endTransaction in finally rolls back every delete in
     * the list.
     */
    private void saveCategories(List<TemplatePageCategoriesResponse.DeletedCategoryId> deletedIds) {
        if (EmptyChecks.isListNotEmpty(deletedIds)) {
            try {
                ActiveAndroid.beginTransaction();

                for (TemplatePageCategoriesResponse.DeletedCategoryId deletedId : deletedIds) {
                    TemplateCategory2.deleteById(deletedId.categoryId);
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Saves or merges all categories in one transaction, so an exception leaves none of the list
     * written.
     */
    private void saveCategoryRecords(List<TemplateCategory2> categoryData) {
        if (EmptyChecks.isListNotEmpty(categoryData)) {
            try {
                ActiveAndroid.beginTransaction();

                for (TemplateCategory2 templatePageCategory : categoryData) {
                    TemplateCategory2.saveOrMerge(templatePageCategory);
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * True when the batch removed or supplied at least one category; an empty batch keeps the
     * stored timestamp.
     */
    private boolean hasPageData(TemplatePageCategoriesResponse.PageCategoryBatch response) {
        return EmptyChecks.isListNotEmpty(response.deletedIds)
                || EmptyChecks.isListNotEmpty(response.categoryData);
    }

    @Override
    public long getPageTimestampOffset(long update_time) {
        return TimestampStore.putTimestamp("timestamp_template_page_categories_request", update_time);
    }

    /**
     * Reads the category-list timestamp written by getPageTimestampOffset.
     */
    @Override
    public long getTimestamp() {
        return TimestampStore.getTimestamp("timestamp_template_page_categories_request");
    }

    /**
     * Reads the per-category timestamp written by saveCategoryTimestamp; both go through
     * categoryTemplatePagesTimestampKey, so they must keep the same key format.
     */
    @Override
    public long getPageCategoryTimestamp(int categoryId) {
        return TimestampStore.getTimestamp(categoryTemplatePagesTimestampKey(categoryId));
    }

    /**
     * Appends the id so each category keeps its own timestamp; category 12 ends in _12.
     */
    private String categoryTemplatePagesTimestampKey(int categoryId) {
        return "timestamp_category_template_pages_request_" + categoryId;
    }

    /**
     * 保存Template数据，到数据库
     */
    @Override
    public Template toTemplateInfo(TemplateInfoResponse templateInfoResponse) {
        // Merges every template in the response but returns only the last merged result, or null
        // when the list is null or empty.
        Template template = null;
        if (EmptyChecks.isListNotEmpty(templateInfoResponse.templates)) {
            for (Template temp : templateInfoResponse.templates) {
                template = Template.saveOrMerge(temp);
            }
        }
        return template;
    }

    @Override
    public List<CategoryTemplatePage> getCategoryPages(int categoryId) {
        return CategoryTemplatePage.listByCategory(categoryId);
    }

    /**
     * Builds unsaved CategoryTemplatePage objects from the template's embedded pageData, not from
     * the category link table. Returns null, not an empty list, when the template is missing or
     * has no pages.
     */
    @Override
    public List<CategoryTemplatePage> getPageCategories(int templateId) {
        Template template = Template.findById(templateId);
        List<CategoryTemplatePage> pages = null;
        if (template != null && EmptyChecks.isListNotEmpty(template.pageData)) {
            CategoryTemplatePage page;
            pages = new ArrayList<>();
            Logger.debug("templatePages=" + template.pageData.size());
            Logger.debug("templatePages=" + template.pageData);
            for (int i = 0; i < template.pageData.size(); i++) {
                // Serialises each entry and parses it back, converting the pageData element into a
                // TemplatePage.
                String pageJson = GsonUtils.toJson(template.pageData.get(i));
                TemplatePage templatePage = GsonUtils.fromJson(pageJson, TemplatePage.class);
                page = new CategoryTemplatePage();
                // Every page built here gets the same fixed category id, -99, instead of a stored
                // category's id.
                page.categoryId = -99;
                page.rankInCategory = templatePage.rank;
                page.templatePage = templatePage;
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Returns a new, unsaved page for the category with an empty TemplatePage; nothing is read
     * from the database.
     */
    @Override
    public CategoryTemplatePage getPageCategory(int categoryId) {
        CategoryTemplatePage page = new CategoryTemplatePage();
        page.categoryId = categoryId;
        page.templatePage = new TemplatePage();
        return page;
    }

    @Override
    public List<TemplateCategory2> getPagesOfCategory(int categoryId) {
        return TemplateCategory2.listByCategory(categoryId);
    }

    /**
     * Applies each page batch for one category in order; no batches means no writes, and a null
     * response throws a NullPointerException.
     */
    @Override
    public void saveCategoryPages(int categoryId, CategoryTemplatePagesResponse response) {
        if (EmptyChecks.isListNotEmpty(response.returnDataRecords)) {
            for (CategoryTemplatePagesResponse.PageBatch batch : response.returnDataRecords) {
                saveCategoryTemplatePage(categoryId, batch);
            }
        }
    }

    /**
     * Deletions run before links, so a page both deleted and re-sent in one batch ends up linked;
     * the timestamp is stored only if the batch changed something.
     */
    private void saveCategoryTemplatePage(int categoryId, CategoryTemplatePagesResponse.PageBatch batch) {
        saveCategoryTemplatePageIds(categoryId, batch.deletedIds);
        linkTemplatePages(categoryId, batch.pageData);
        if (hasPageData(batch)) {
            saveCategoryTimestamp(categoryId, batch.updateTime);
        }
    }

    /**
     * Looks up each deleted id's local TemplatePage and removes its link to this category, in one
     * transaction; ids with no local page are skipped.
     */
    private void saveCategoryTemplatePageIds(int categoryId, List<CategoryTemplatePagesResponse.DeletedPageId> pageIds) {
        if (EmptyChecks.isListNotEmpty(pageIds)) {
            try {
                ActiveAndroid.beginTransaction();

                for (CategoryTemplatePagesResponse.DeletedPageId pageId : pageIds) {
                    // The lookup takes a string id, so 305 is looked up as "305".
                    TemplatePage templatePage = TemplatePage.findByTplPageId(String.valueOf(pageId.pageId));
                    if (templatePage != null) {
                        CategoryTemplatePage.deleteByParentAndPage(categoryId, templatePage.getId());
                    }
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Saves or merges each page, then links the merged result to the category, all in one
     * transaction; a page whose merge returns null is not linked.
     */
    private void linkTemplatePages(int categoryId, List<TemplatePage> pages) {
        if (EmptyChecks.isListNotEmpty(pages)) {
            try {
                ActiveAndroid.beginTransaction();

                for (TemplatePage page : pages) {
                    TemplatePage templatePage = TemplatePage.saveOrMerge(page);
                    if (templatePage != null) {
                        CategoryTemplatePage.saveOrUpdate(categoryId, templatePage);
                    }
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Page-batch overload: true when at least one deletion or page arrived.
     */
    private boolean hasPageData(CategoryTemplatePagesResponse.PageBatch batch) {
        return EmptyChecks.isListNotEmpty(batch.deletedIds)
                || EmptyChecks.isListNotEmpty(batch.pageData);
    }

    /**
     * Writes under the per-category key that getPageCategoryTimestamp reads.
     */
    private void saveCategoryTimestamp(int categoryId, int update_time) {
        TimestampStore.putTimestamp(categoryTemplatePagesTimestampKey(categoryId), update_time);
    }
}
