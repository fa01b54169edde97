/*
 * Template objects under "apps", deleted app ids under "delappids" and a long update time, plus a
 * "period_id" string, all read by Gson field name.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotTemplatesResponse extends BaseResponse {

    @SerializedName("period_id")
    public String periodId;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("delappids")
    public List<DeletedAppId> deletedIds;
    @SerializedName("apps")
    public List<Template> templates;

    public class DeletedAppId {
        @SerializedName("app_id")
        public int appId;
    }
}
