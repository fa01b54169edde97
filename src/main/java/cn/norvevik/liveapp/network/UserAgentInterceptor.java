/*
 * Retrofit request interceptor that adds a User-Agent header on every request it sees. The header
 * value is AppUtils.getAppInfoString(), read again for each request.
 */
package cn.norvevik.liveapp.network;

import cn.norvevik.library.utils.AppUtils;

import retrofit.RequestInterceptor;

public class UserAgentInterceptor implements RequestInterceptor {

    private static final String USER_AGENT = "User-Agent";

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader(USER_AGENT, AppUtils.getAppInfoString());
    }
}
