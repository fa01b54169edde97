/*
 * Sends only update_time in the enciphered param. The base defaults are kept, so no time or sign
 * part is added.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 模板分类列表请求
 */
public class CategoryListRequest extends BaseRequest {
    @Expose @SerializedName("update_time") public long updateTime;

    public CategoryListRequest(long updateTime) {
        this.updateTime = updateTime;
    }
}
