/*
 * Maps the search suggestion reply, whose datas key holds the suggested keywords as plain strings.
 */
package cn.norvevik.liveapp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索关键字的响应实体
 *
 */
public class SearchSuggestWordsResponse extends BaseResponse {

    @Expose
    @SerializedName("datas")
    public List<String> searchSuggestWorks;

}
