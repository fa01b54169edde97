/*
 * Maps the reply for a category's templates: the templates under apps, the ids of removed apps
 * under delappids, each wrapped as a DeletedAppId, and an update_time held as a long.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取分类下场景数据的响应实体
 *
 */
public class CategoryTemplatesResponse extends BaseResponse {

    @Expose
    @SerializedName("apps")
    public List<Template> templates;

    @Expose
    @SerializedName("delappids")
    public List<DeletedAppId> deletedIds;

    @Expose
    @SerializedName("update_time")
    public long updateTime;

    public class DeletedAppId {
        @SerializedName("app_id")
        public int appId;
    }
}
