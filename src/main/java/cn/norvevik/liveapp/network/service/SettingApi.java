/*
 * Declares the version check call. It takes its params as a HashMap and delivers the parsed
 * SimpleResponse asynchronously through the callback.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.SimpleResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface SettingApi {
    @Multipart
    @POST("/liveapp/v3/setting/checkversion")
    void checkVersion(@PartMap HashMap<String, String> params, Callback<SimpleResponse> callback);

}
