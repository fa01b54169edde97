/*
 * Maps the reply listing template pages of a category: under datas sits a list of batches, each
 * carrying an int update time, the ids of pages to delete and the pages themselves.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.TemplatePage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取分类下场景页面数据的响应实体
 *
 */
public class CategoryTemplatePagesResponse extends BaseResponse {

    @SerializedName("datas")
    public List<PageBatch> returnDataRecords;

    public class PageBatch {
        @SerializedName("update_time")
        public int updateTime;

        @SerializedName("delids")
        public List<DeletedPageId> deletedIds;

        @SerializedName("data")
        public List<TemplatePage> pageData;
    }

    public class DeletedPageId {
        @SerializedName("tplpageid")
        public String pageId;
    }
}
