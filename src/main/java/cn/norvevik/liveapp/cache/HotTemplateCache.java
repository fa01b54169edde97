package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.HotTemplatesResponse;
import cn.norvevik.model.content.HotTemplate;

import java.util.List;

/**
 * 热门模板缓存管理
 */
public interface HotTemplateCache {
    /**
     * 热门模板列表获取时间标记
     */
    String hotTemplatesTimestampKey = "timestamp_hot_templates_request";

    /**
     * 获取热门模板
     *
     * @return 模板列表
     */
    List<HotTemplate> getHotTemplates();

    /**
     * 保存热门模板最后获取时间标记
     */
    void saveTimestamp(long time);

    /**
     * 保存热门模板
     */
    void saveHotTemplates(final HotTemplatesResponse response);

    /**
     * 获取热门模板最后获取时间标记
     *
     * @return 时间标记
     */
    long getTimestamp();
}
