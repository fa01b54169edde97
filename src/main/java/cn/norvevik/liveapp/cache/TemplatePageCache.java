package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.liveapp.network.response.TemplatePageCategoriesResponse;
import cn.norvevik.model.content.CategoryTemplatePage;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory2;

import java.util.List;

/**
 * 模板页面本地缓存管理
 */
public interface TemplatePageCache {
    /**
     * 模板页面分类时间记录
     */
    String pageCategoriesTimestampKey = "timestamp_template_page_categories_request";
    /**
     * 模板页面分类对应的模板列表时间记录
     */
    String pageTimestampKey = "timestamp_category_template_pages_request";

    /**
     * 获取对应的模板页面
     *
     * @param pageId 模板页面ID
     * @return 模板页面信息
     */
    CategoryTemplatePage getPageCategory(int pageId);

    /**
     * 获取对应分类下的模板页面
     *
     * @param categoryId 模板分类ID
     * @return 模板页面
     */
    List<CategoryTemplatePage> getCategoryPages(int categoryId);

    /**
     * 获取所有模板页面分类
     *
     * @return 分类列表
     */
    List<TemplateCategory2> getPages();

    /**
     * 获取对应的模板页面分类
     *
     * @param pageId 模板分类ID
     * @return 分类信息
     */
    TemplateCategory2 getPage(int pageId);

    /**
     * 获取模板页面列表
     *
     * @return 模板页面列表
     */
    List<CategoryTemplatePage> getPageCategories(int pageId);

    /**
     * 获取模板页面分类列表
     *
     * @param categoryId 模板分类ID
     * @return 模板页面分类列表
     */
    List<TemplateCategory2> getPagesOfCategory(int categoryId);

    /**
     * @param lastGetTime 最后更新时间
     */
    long getPageTimestampOffset(long lastGetTime);

    /**
     * 保存模板页面分类信息
     */
    void savePageCategories(TemplatePageCategoriesResponse data);

    /**
     * 保存模板分类下的模板页面
     *
     * @param categoryId 模板分类ID
     * @param data       响应模板分页后的数据
     */
    void saveCategoryPages(int categoryId, CategoryTemplatePagesResponse data);

    /**
     * 获取最后获取模板页面分类信息的时间标记
     */
    long getTimestamp();

    /**
     * 获取模板页面分类对应的时间标记
     *
     * @param categoryId 模板分类ID
     * @return 时间标记
     */
    long getPageCategoryTimestamp(int categoryId);

    /**
     * 将相应的模板信息转换为模板类型
     *
     * @param data 模板信息数据
     * @return 模板信息
     */
    Template toTemplateInfo(final TemplateInfoResponse data);
}
