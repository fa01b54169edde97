/*
 * Asks for the templates of one category, sending category_id together with an update_time value
 * set in the constructor.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class getCategoryTemplatesRequest extends BaseRequest {
    @Expose @SerializedName("update_time") public long updateTime;
    @Expose @SerializedName("category_id") public int categoryId;


    public getCategoryTemplatesRequest(long updateTime, int categoryId) {
        this.updateTime = updateTime;
        this.categoryId = categoryId;
    }
}
