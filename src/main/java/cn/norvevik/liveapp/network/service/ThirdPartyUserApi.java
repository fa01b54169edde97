/*
 * Declares GET lookups of a user's profile on QQ and Weixin. Here the params map is sent as URL
 * query parameters rather than as form parts.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.QqUserInfo;
import cn.norvevik.liveapp.network.response.WxUserInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface ThirdPartyUserApi {
    /**
     * Host constants for the two services. A call reaches whichever host its adapter's endpoint
     * names, so each lookup needs an adapter built on the matching host.
     */
    public static final String qqBaseUrl = "https://graph.qq.com";
    public static final String weixinBaseUrl = "https://api.weixin.qq.com";

    @GET("/user/get_user_info")
    void getQqUserInfo(@QueryMap Map<String, String> params, Callback<QqUserInfo> callback);

    @GET("/sns/userinfo")
    void getWeixinUserInfo(@QueryMap Map<String, String> params, Callback<WxUserInfo> callback);
}
