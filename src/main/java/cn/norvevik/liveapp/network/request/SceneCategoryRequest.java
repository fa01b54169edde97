/*
 * Asks for scene categories, passing only an update_time value given to the constructor.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SceneCategoryRequest extends BaseRequest {
    @Expose @SerializedName("update_time") long updateTime;

    public SceneCategoryRequest(long updateTime) {
        this.updateTime = updateTime;
    }
}
