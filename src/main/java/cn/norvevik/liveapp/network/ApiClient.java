/*
 * Holds one eagerly created instance whose methods hand request parameter maps and Retrofit
 * callbacks to services built by ApiFactory.
 */
package cn.norvevik.liveapp.network;

import cn.norvevik.liveapp.network.response.BaseResponse;

import java.util.Map;

import retrofit.Callback;

/**
 * 单例的接口调用入口, 请求经 ApiFactory 创建的服务发出
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * 案例阅读计数 /liveapp/v3/fangle/addcasepageview
     */
    public void countCaseRead(Map<String, String> params, Callback<BaseResponse> callback) {
        // A service is obtained from ApiFactory on every call, and the callback receives the
        // BaseResponse.
        ApiFactory.createGraphService().addCasePageView(params, callback);
    }
}
