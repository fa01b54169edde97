/*
 * Gson model of the category list reply: TemplateCategory items, deleted categories, an int update
 * time and a push status flag that hasHotTemplate turns into a boolean.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.DeletedCategory;
import cn.norvevik.model.data.TemplateCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateCategoriesResponse extends BaseResponse {

    public static final int PUSH_STATUS_HAS_HOT_TEMPLATE = 1;
    public static final int PUSH_STATUS_HAS_NOT_HOT_TEMPLATE = 0;

    @Expose
    @SerializedName("pushstatu")
    public int pushStatus;
    @Expose
    @SerializedName("delids")
    public List<DeletedCategory> deletedIds;
    @Expose
    @SerializedName("update_time")
    public int updateTime;

    @Expose
    @SerializedName("data")
    public List<TemplateCategory> templateCategories;

    @Override
    public String toString() {
        return "CategoryListResponse{" +
                "pushStatus=" + pushStatus +
                ", deletedIds=" + deletedIds +
                ", updateTime=" + updateTime +
                ", templateCategories=" + templateCategories +
                '}';
    }

    /**
     * True only for push status 1; 0, any other number, or a missing key (which leaves the int at
     * 0) gives false.
     */
    public boolean hasHotTemplate() {
        return pushStatus == PUSH_STATUS_HAS_HOT_TEMPLATE;
    }

}
