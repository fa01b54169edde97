/*
 * Maps the template categories reply: a push status flag, the ids of deleted categories, an update
 * timestamp and the categories themselves, with a text form and a check on the push flag.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.TemplateCategory;
import cn.norvevik.model.entity.DeletedCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取分类响应实体
 *
 */
public class TemplateCategoriesResponse extends BaseResponse {

    /**
     * 有热门场景
     */
    public static final int PUSH_STATUS_HAS_HOT_TEMPLATE = 1;

    /**
     * 没有热门场景
     */
    public static final int PUSH_STATUS_HAS_NOT_HOT_TEMPLATE = 0;

    /**
     * 是否已推送   0:未推送   1:已推送
     */
    @Expose
    @SerializedName("pushstatu")
    public int pushStatus;

    /**
     * 被删除的分类
     */
    @Expose
    @SerializedName("delids")
    public List<DeletedCategory> deletedIds;

    /**
     * 更新的时间戳
     */
    @Expose
    @SerializedName("update_time")
    public int updateTime;

    /**
     * 场景分类
     */
    @Expose
    @SerializedName("data")
    public List<TemplateCategory> templateCategories;

    @Override
    public String toString() {
        // The text starts with CategoryListResponse and lists the four fields, leaving out the
        // base status code and message.
        final StringBuilder sb = new StringBuilder("CategoryListResponse{");
        sb.append("pushStatus=").append(pushStatus);
        sb.append(", deletedIds=").append(deletedIds);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", templateCategories=").append(templateCategories);
        sb.append('}');
        return sb.toString();
    }

    /**
     * True only when pushStatus is 1; 0, a missing key (left at the int default of 0) and any
     * other value give false.
     */
    public boolean hasHotTemplate() {
        return pushStatus == PUSH_STATUS_HAS_HOT_TEMPLATE;
    }

}
