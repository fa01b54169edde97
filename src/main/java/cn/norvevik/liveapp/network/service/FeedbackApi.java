/*
 * Declares the feedback submission call. The params must be a HashMap, not just any Map, and the
 * outcome arrives asynchronously through the callback.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.SimpleResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface FeedbackApi {
    @Multipart
    @POST("/liveapp/v3/user/feedback")
    void submitFeedback(@PartMap HashMap<String, String> params, Callback<SimpleResponse> callback);

}
