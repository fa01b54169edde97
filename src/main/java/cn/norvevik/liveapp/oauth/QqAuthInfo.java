/*
 * Reads token fields from a Bundle and builds request parameters, adding an oauth_consumer_key
 * entry beside access_token and openid.
 */
package cn.norvevik.liveapp.oauth;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class QqAuthInfo {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPENID = "openid";
    public static final String UID = "uid";
    public static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";

    public String accessToken;
    public String openId;
    public String uid;

    /**
     * Bundle.getString returns null for absent keys, so missing values leave fields null.
     */
    public QqAuthInfo(Bundle values) {
        accessToken = values.getString(ACCESS_TOKEN);
        openId = values.getString(OPENID);
        uid = values.getString(UID);
    }

    /**
     * Produces three entries; uid is read in the constructor but not sent.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();

        params.put(ACCESS_TOKEN, accessToken);
        params.put(OPENID, openId);
        // The consumer key is a literal in code, not a value from the Bundle.
        params.put(OAUTH_CONSUMER_KEY, "YOUR_QQ_APP_ID");

        return params;
    }
}
