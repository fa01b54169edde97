/*
 * Maps the hot templates reply: an update time and period id, the templates under apps, and the
 * ids of removed apps, each wrapped in a DeletedAppId object.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取热门场景的响应
 *
 */
public class HotTemplatesResponse extends BaseResponse {

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("period_id")
    public String periodId;

    @SerializedName("apps")
    public List<Template> templates;

    @SerializedName("delappids")
    public List<DeletedAppId> deletedIds;

    public class DeletedAppId {
        @SerializedName("app_id")
        public int appId;
    }
}
