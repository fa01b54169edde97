/*
 * Declares an asynchronous music search. Each params map entry becomes a multipart form part, and
 * the parsed result reaches the callback.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.MusicSearchResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface MusicApi {
    @Multipart
    @POST("/liveapp/v3/music/search")
    void searchMusic(@PartMap Map<String, String> params,
                     Callback<MusicSearchResponse> callback);
}
