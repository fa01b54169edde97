/*
 * Declares template search. The search itself is blocking and returns its parsed result, so it
 * belongs on a background thread, while suggest words arrive asynchronously through a callback.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.SearchSuggestWordsResponse;
import cn.norvevik.liveapp.network.response.TemplateSearchResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface TemplateSearchApi {
    @Multipart
    @POST("/liveapp/v3/case/search")
    TemplateSearchResponse searchCases(@PartMap Map<String, String> params);

    @Multipart
    @POST("/liveapp/v3/case/searchsuggestword")
    void searchSuggestWords(@PartMap Map<String, String> params, Callback<SearchSuggestWordsResponse> callback);
}
