/*
 * Describes a long-page request for one app id and can render itself either as encoded JSON or as
 * a GET URL. getUrl joins the host from ApiFactory, a fixed path and the query string that
 * toGetParams builds from toMap.
 */
package cn.norvevik.liveapp.network.request;

import android.net.Uri;

import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LongPageMakerRequest extends BaseRequest {
    @Expose @SerializedName("app_id") int appId;

    public LongPageMakerRequest(int appId) {
        this.appId = appId;
    }

    @Override
    public String toJsonParams() {
        // An appId of 0 yields an empty string; otherwise the base JSON is percent-encoded with
        // Uri.encode.
        return appId == 0 ? "" : Uri.encode(super.toJsonParams());
    }

    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }


    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }

    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        params.put("user_id", String.valueOf(UserInfoPrefs.getInstance().getUserId()));
    }

    public String toGetParams() {
        // Each entry is written as key=value& and the last character is then dropped. For example,
        // {a=1, b=2} gives "?a=1&b=2&" and ends as "?a=1&b=2", while an empty map loses the "?"
        // and returns an empty string. Pairs follow the map's iteration order, and values are
        // appended as they are.
        StringBuilder builder = new StringBuilder("?");
        Map<String, String> params = toMap();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public String getUrl() {
        return ApiFactory.host("http://api.pages.example") + "/iclient/longpage/index" + toGetParams();
    }
}
