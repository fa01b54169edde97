/*
 * Maps the page category reply: datas holds batches, each with a long update time, the ids of
 * removed categories wrapped as DeletedCategoryId, and the categories as TemplateCategory2
 * entries.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.TemplateCategory2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取分类下场景页面分类响应
 *
 */
public class TemplatePageCategoriesResponse extends BaseResponse {

    @SerializedName("datas")
    public List<PageCategoryBatch> returnDataRecords;

    public class PageCategoryBatch {

        @SerializedName("update_time")
        public long updateTime;

        @SerializedName("delids")
        public List<DeletedCategoryId> deletedIds;

        @SerializedName("data")
        public List<TemplateCategory2> categoryData;
    }

    public class DeletedCategoryId {
        @SerializedName("category_id")
        public int categoryId;
    }
}
