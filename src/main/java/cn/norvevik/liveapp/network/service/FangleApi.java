/*
 * Declares the feed calls: listing feeds, cases and favorites, collecting, opting in, commenting
 * and counting page views. Every method is asynchronous: Retrofit sends the request off the
 * caller's thread and passes the parsed response or a RetrofitError to the callback. Each entry of
 * the params map is sent as a separate multipart form part.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.BaseResponse;
import cn.norvevik.liveapp.network.response.GetCasesResponse;
import cn.norvevik.liveapp.network.response.GetFavoriteResponse;
import cn.norvevik.liveapp.network.response.GetFeedListItemsResponse;
import cn.norvevik.liveapp.network.response.LikeFeedResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface FangleApi {
    @Multipart
    @POST("/liveapp/v3/fangle/list")
    void listFeeds(@PartMap Map<String, String> params, Callback<GetFeedListItemsResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/caselist")
    void listCases(@PartMap Map<String, String> params, Callback<GetCasesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/collectlist")
    void listFavorites(@PartMap Map<String, String> params, Callback<GetFavoriteResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/collect")
    void collectFeed(@PartMap Map<String, String> params, Callback<BaseResponse> callback);

    /**
     * optIn and optInFeed post to the same path with the same argument and response types, so
     * either one reaches the same server action.
     */
    @Multipart
    @POST("/liveapp/v3/fangle/optin")
    void optIn(@PartMap Map<String, String> params, Callback<LikeFeedResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/optin")
    void optInFeed(@PartMap Map<String, String> params, Callback<LikeFeedResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/insertcomment")
    void insertComment(@PartMap Map<String, String> params, Callback<BaseResponse> callback);

    /**
     * Both page-view calls parse into a plain BaseResponse, so callers learn success or failure
     * but get no counts back.
     */
    @Multipart
    @POST("/liveapp/v3/fangle/addcasepageview")
    void addCasePageView(@PartMap Map<String, String> params, Callback<BaseResponse> callback);

    @Multipart
    @POST("/liveapp/v3/fangle/addarticlepageview")
    void addArticlePageView(@PartMap Map<String, String> params, Callback<BaseResponse> callback);

}
