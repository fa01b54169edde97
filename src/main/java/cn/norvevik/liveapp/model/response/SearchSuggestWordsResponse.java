/*
 * Gson model whose only field is the list of suggested words read from "datas".
 */
package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestWordsResponse extends BaseResponse {
    @Expose
    @SerializedName("datas")
    public List<String> searchSuggestWorks;
}
