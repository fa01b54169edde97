/*
 * Stores template categories and their templates from server responses, keeps per-request sync
 * timestamps and answers single-template lookups. Both save paths follow one pattern: apply the
 * response's deletions, merge its entries inside ActiveAndroid transactions, and move the stored
 * timestamp forward only when something was deleted or returned. A template lookup checks the
 * local Template table first. On a miss it requests the template from the server, and
 * TemplateInfoCallback posts the result as a TemplateSelectEvent. Several methods have category
 * names but act on templates by id, so read each body before changing a caller.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.DateUtils2;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.cache.TemplateCategoryCache;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.event.TemplateSelectEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.SingleSceneRequest;
import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;
import cn.norvevik.liveapp.network.response.TemplateCategoriesResponse;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.model.content.CategoryTemplate;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.PreDownloadRecord;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory;
import cn.norvevik.model.content.TimestampStore;
import cn.norvevik.model.entity.DeletedCategory;
import cn.norvevik.model.entity.ItemList;

import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateCategoryRepository implements TemplateCategoryCache {

    @Override
    public void saveCategories(TemplateCategoriesResponse response) {
        // Deletions run before inserts, so an entry present in both lists is deleted first and
        // then handed to saveOrMerge.
        removeCategories(response.deletedIds);
        insertCategories(response.templateCategories);
        // The hot-template flag is stored from every response, even one with no category changes.
        TemplatePrefs.getInstance().setHasHotTemplate(response.hasHotTemplate());
        if (hasCategoryChanges(response)) {
            // getTimestampOffset stores updateTime under the categories timestamp key; its return
            // value is not used here.
            getTimestampOffset((long) response.updateTime);
        }
    }

    private void removeCategories(final List<DeletedCategory> deletedIds) {
        if (EmptyChecks.isListNotEmpty(deletedIds)) {
            try {
                ActiveAndroid.beginTransaction();
                Iterator iterator = deletedIds.iterator();
                while (iterator.hasNext()) {
                    DeletedCategory dc = (DeletedCategory) iterator.next();
                    TemplateCategory.deleteById(dc.categoryId);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }

    }

    private void insertCategories(List<TemplateCategory> categories) {
        if (EmptyChecks.isListNotEmpty(categories)) {
            try {
                ActiveAndroid.beginTransaction();
                Iterator iterator = categories.iterator();
                TemplateCategory c;
                while (iterator.hasNext()) {
                    c = (TemplateCategory) iterator.next();
                    TemplateCategory.saveOrMerge(c);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private boolean hasCategoryChanges(final TemplateCategoriesResponse response) {
        // True when either deletedIds or templateCategories is non-empty, checked in that order.
        return EmptyChecks.isListNotEmpty(response.deletedIds) ? true : EmptyChecks.isListNotEmpty(response.templateCategories);
    }

    @Override
    public List<TemplateCategory> getCategories() {
        List<TemplateCategory> entries = TemplateCategory.findAll();
        return entries;
    }

    @Override
    public long getTimestampOffset(long data) {
        // Writes under the same key that getTimestamp reads and returns whatever
        // TimestampStore.putTimestamp returns.
        return TimestampStore.putTimestamp("timestamp_template_categories_request", data);
    }

    @Override
    public long getTimestamp() {
        return TimestampStore.getTimestamp("timestamp_template_categories_request");
    }

    @Override
    public void saveCategoryTemplates(int categoryId, CategoryTemplatesResponse response) {
        // Same order as saveCategories: deletions, then merges, then the per-category timestamp.
        removeCategoryTemplates(categoryId, response.deletedIds);
        insertCategoryTemplates(categoryId, response.templates);
        if (hasTemplateChanges(response)) {
            setCategoryTimestamp(categoryId, response.updateTime);
        }
    }

    private void removeCategoryTemplates(final int categoryId, final List<CategoryTemplatesResponse.DeletedAppId> deletedIds) {
        if (EmptyChecks.isListNotEmpty(deletedIds)) {
            try {
                ActiveAndroid.beginTransaction();
                for (CategoryTemplatesResponse.DeletedAppId id : deletedIds) {
                    // deletedIds hold server app ids, resolved to the local Template row id before
                    // unlinking; ids with no local template are skipped.
                    final Template template = Template.findById(id.appId);
                    if (template != null) {
                        CategoryTemplate.deleteFromCategory(categoryId, template.getId().longValue());
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private void insertCategoryTemplates(final int categoryId, final List<Template> templates) {
        if (EmptyChecks.isListNotEmpty(templates)) {
            try {
                ActiveAndroid.beginTransaction();
                for (Template template : templates) {
                    Template savedTemplate = Template.saveOrMerge(template);
                    // A template for which saveOrMerge returns null is not linked to the category
                    // and keeps any pre-download record.
                    if (savedTemplate == null) {
                        continue;
                    }
                    PreDownloadRecord.deleteIfExists(template.templateId);
                    // orderTime, parsed by parseIntSafe, becomes the link's sort key within the
                    // category.
                    CategoryTemplate.saveForCategory(categoryId, savedTemplate, DateUtils2.parseIntSafe(template.orderTime));
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private boolean hasTemplateChanges(final CategoryTemplatesResponse response) {
        return EmptyChecks.isListNotEmpty(response.deletedIds) ? true : EmptyChecks.isListNotEmpty(response.templates);
    }

    @Override
    public void setCategoryTimestamp(int categoryId, long data) {
        // Each category has its own key, e.g. category 12 uses
        // timestamp_category_templates_request_12.
        TimestampStore.putTimestamp(categoryTimestampKey(categoryId), data);
    }

    @Override
    public long getCategoryTimestamp(int categoryId) {
        return TimestampStore.getTimestamp(categoryTimestampKey(categoryId));
    }

    @Override
    public ItemList getCategory(int categoryId) {
        // Templates are collected in the order listByCategory returns the links; an empty or
        // missing link list gives an empty items list.
        List<CategoryTemplate> categoryTemplates = CategoryTemplate.listByCategory(categoryId);
        List<Template> templates = new ArrayList<>();
        if (EmptyChecks.isListNotEmpty(categoryTemplates)) {
            for (CategoryTemplate ctl : categoryTemplates) {
                templates.add(ctl.template);
            }
        }

        final ItemList cached = new ItemList();
        cached.total = categoryId;
        cached.items = templates;
        return cached;
    }

    @Override
    public void updateCategoryCount(int categoryId, int count) {
        MyScene.deleteByUserAndTemplate(categoryId, count);
    }

    @Override
    public void removeCategory(int templateId) {
        // Fetches with visible false, so TemplateInfoCallback builds its event with the
        // TemplateSelectEvent constructor rather than TemplateSelectEvent.create.
        setCategoryVisible(templateId, false);
    }

    /**
     * visible becomes TemplateInfoCallback.forDisplay, which picks how the TemplateSelectEvent is
     * built. With the check failing, a network-error NetworkStatusEvent is passed on and nothing is requested.
     */
    @Override
    public void setCategoryVisible(int templateId, boolean visible) {
        boolean networkAvailable = cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!networkAvailable) {
            de.greenrobot.event.EventBus.getDefault().post(new NetworkStatusEvent(NetworkStatusEvent.STATUS_NETWORK_ERROR));
            return;
        }
        Map<String, String> params = new SingleSceneRequest(templateId).toMap();
        ApiFactory.createTemplateService().getCase(params, new TemplateInfoCallback(this, visible));
    }

    @Override
    public void clearCategoryTemplates(int templateId) {
        // A stored template is posted at once through TemplateSelectEvent.create; otherwise it is
        // fetched with visible true, so the callback uses the same create form.
        Template template = findTemplate(templateId);
        if (template == null) {
            setCategoryVisible(templateId, true);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(TemplateSelectEvent.create(template));
        }
    }

    @Override
    public void deleteCategory(int templateId) {
        // Same flow as clearCategoryTemplates but with the constructor form, used both for a local
        // hit and, through removeCategory, after a fetch.
        Template template = findTemplate(templateId);
        if (template == null) {
            removeCategory(templateId);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new TemplateSelectEvent(template));
        }
    }

    private Template findTemplate(final int templateId) {
        return Template.findById(templateId);
    }

    @android.support.annotation.NonNull
    private String categoryTimestampKey(final int categoryId) {
        // The category id is appended to a fixed prefix, so the key is never null, as the NonNull
        // annotation states.
        return "timestamp_category_templates_request_" + categoryId;
    }

}
