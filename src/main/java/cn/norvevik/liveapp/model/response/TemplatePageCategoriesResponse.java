/*
 * Gson model whose "datas" array holds records, each with a long update time, deleted category ids
 * and TemplatePageCategory items.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.TemplatePageCategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplatePageCategoriesResponse extends BaseResponse {

    @SerializedName("datas")
    public List<PageCategoryRecord> returnDataRecords;


    public class PageCategoryRecord {
        @SerializedName("update_time")
        public long updateTime;
        @SerializedName("delids")
        public List<DeletedCategoryId> deletedIds;
        @SerializedName("data")
        public List<TemplatePageCategory> categories;
    }

    public class DeletedCategoryId {
        /**
         * Ids of deleted categories arrive as ints under "category_id".
         */
        @SerializedName("category_id")
        public int categoryId;
    }
}
