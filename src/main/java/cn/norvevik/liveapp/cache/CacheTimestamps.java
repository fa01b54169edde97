package cn.norvevik.liveapp.cache;

public interface CacheTimestamps {
    /**
     * 设置某项数据的最后更新时间标记
     *
     * @param dataKey 数据标识
     */
    void setTimestamp(long dataKey);

    /**
     * 清除对应数据
     *
     * @param dataKey 数据标识
     */
    void clearByKey(int dataKey);

    /**
     * Takes no key, unlike clearByKey.
     */
    void clear();
}
