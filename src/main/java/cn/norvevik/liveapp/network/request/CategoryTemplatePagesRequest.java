/*
 * Asks for one category's template pages changed since a given time, sending update_time and
 * category_id through Gson's exposed fields and relying on BaseRequest for everything else.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryTemplatePagesRequest extends BaseRequest {
    @Expose
    @SerializedName("update_time")
    long updateTime;
    @Expose
    @SerializedName("category_id")
    int templatePageCategoryId;

    public CategoryTemplatePagesRequest(long updateTime, int templatePageCategoryId) {
        this.updateTime = updateTime;
        this.templatePageCategoryId = templatePageCategoryId;
    }
}
