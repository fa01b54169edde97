/*
 * Asks for scene image categories with a single update_time value. Unlike SceneCategoryRequest, it
 * is an int set through a setter and defaults to 0.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SceneImageCategoryListRequest extends BaseRequest {

    @Expose
    @SerializedName("update_time")
    private int updateTime;

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
