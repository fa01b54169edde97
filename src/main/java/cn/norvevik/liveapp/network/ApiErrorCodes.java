/*
 * Constants for the HTTP and API status codes compared against responses, plus a helper that turns
 * a Retrofit failure into user-facing text.
 */
package cn.norvevik.liveapp.network;

import android.content.Context;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;

import retrofit.RetrofitError;

/**
 * 接口返回的错误代码
 */
public class ApiErrorCodes {
    /* 首先是一切正常的情况 */

    // 请求成功
    public static final int CODE_OK = 2000;

    /* 网络或者服务器出现问题 */

    // GONE
    public static final int GONE = 410;

    // 服务器错误
    public static final int SERVER_ERROR = 500;

    // 未授权的请求
    public static final int UNAUTHORIZED = 401;

    // 需要付款
    public static final int PAYMENT_REQUIRED = 402;

    /* 这里是 API 自己返回的错误 */

    public static final int CODE_5001 = 5001;

    public static final int CODE_5002 = 5002;

    public static final int CODE_5003 = 5003;

    public static final int CODE_5004 = 5004;

    public static final int CODE_5005 = 5005;

    public static final int CODE_5006 = 5006;

    public static final int CODE_5007 = 5007;

    public static final int CODE_5008 = 5008;

    /**
     * 当遇到网络错误的时候返回
     *
     * @param error Retrofit 报错
     * @return 要显示的错误消息
     */
    public static String getNetworkErrorMessage(RetrofitError error) {
        // The application context comes from the app singleton, so callers need no Context of
        // their own to load the string resource.
        final Context context = LiveAppApplication.getInstance().getApplicationContext();

        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return context.getString(R.string.prompt_network_error);
        }

        // Only connection-level failures (Kind.NETWORK) get a message; HTTP, conversion and
        // unexpected errors all return null, which callers must handle.
        return null;
    }

}
