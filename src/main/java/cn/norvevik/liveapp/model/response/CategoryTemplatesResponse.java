/*
 * Gson model of a reply listing Template objects under "apps", the int ids of removed apps under
 * "delappids", and an update time stored as a long.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryTemplatesResponse extends BaseResponse {
    @SerializedName("update_time")
    @Expose
    public long updateTime;
    @SerializedName("delappids")
    @Expose
    public List<DeletedAppId> deletedIds;
    @SerializedName("apps")
    @Expose
    public List<Template> templates;

    public class DeletedAppId {
        @SerializedName("app_id")
        public int appId;
    }
}
