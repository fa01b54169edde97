/*
 * Gson model of a reply whose "datas" array holds records, each carrying an int update time, a
 * list of deleted page ids and a list of TemplatePage items.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.TemplatePage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryTemplatePagesResponse extends BaseResponse {

    @SerializedName("datas")
    public List<PageDataRecord> returnDataRecords;

    public class PageDataRecord {
        @SerializedName("update_time")
        public int updateTime;
        @SerializedName("delids")
        public List<DeletedPageId> deletedIds;
        @SerializedName("data")
        public List<TemplatePage> pageItems;
    }

    public class DeletedPageId {
        @SerializedName("tplpageid")
        public String pageId;
    }
}
