/*
 * Gson model holding the TemplateSearchResult list read from the reply's "datas" key.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.TemplateSearchResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateSearchResponse extends BaseResponse {
    @SerializedName("datas")
    public List<TemplateSearchResult> searchResults;
}
