/*
 * Contract for the local cache of template categories and the templates under each one. It
 * provides reads of one category or the whole list, and saves for category responses and
 * per-category template responses. It also keeps fetch-time marks: one overall and one per
 * category id, named by the two key constants. Callers can change a category's visibility and item
 * count by id, and remove or delete the category or clear its templates.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;
import cn.norvevik.liveapp.network.response.TemplateCategoriesResponse;
import cn.norvevik.model.content.TemplateCategory;
import cn.norvevik.model.entity.ItemList;

import java.util.List;

/**
 * 模板分类本地缓存管理
 */
public interface TemplateCategoryCache {
    /**
     * 模板分类时间记录
     */
    String templateCategoriesTimestampKey = "timestamp_template_categories_request";
    /**
     * 模板分类对应的模板列表时间记录
     */
    String categoryTemplatesTimestampKey = "timestamp_category_templates_request";

    /**
     * 获取对应的模板分区
     *
     * @param categoryId 模板分类ID
     * @return 分区信息
     */
    ItemList getCategory(int categoryId);

    /**
     * 获取模板分类
     *
     * @return 模板分类列表
     */
    List<TemplateCategory> getCategories();

    /**
     * Sets the visibility of the category with this id, using the same category id as the other
     * per-category methods.
     */
    void setCategoryVisible(int categoryId, boolean visible);

    /**
     * 更新模板分类项目个数
     */
    void updateCategoryCount(int categoryId, int itemCount);

    /**
     * 更新模板分类对应的最后模板获取时间
     */
    void setCategoryTimestamp(int categoryId, long time);

    /**
     * @param lastGetTime 最后更新时间
     */
    long getTimestampOffset(long lastGetTime);

    /**
     * 保存模板分类下的模板列表
     */
    void saveCategoryTemplates(int categoryId, CategoryTemplatesResponse responseData);

    /**
     * 删除对应分区的模板
     */
    void deleteCategory(int categoryId);

    /**
     * 清除对应模板分区的模板列表
     */
    void clearCategoryTemplates(int categoryId);

    /**
     * 获取最后获取模板分类信息的时间标记
     */
    long getTimestamp();

    /**
     * 获取模板分类对应的最后模板获取时间
     */
    long getCategoryTimestamp(int categoryId);

    /**
     * 保存模板分类信息
     */
    void saveCategories(TemplateCategoriesResponse data);

    /**
     * 删除本地缓存中特定id的模板类别
     */
    void removeCategory(int categoryId);
}
