/*
 * Reads OAuth token fields from a Bundle and turns them into request parameters.
 */
package cn.norvevik.liveapp.oauth;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AuthInfo {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPENID = "openid";
    public static final String UID = "uid";

    public String accessToken;
    public String openId;
    public String uid;

    /**
     * Bundle.getString returns null for an absent key, so missing values leave fields null.
     */
    public AuthInfo(Bundle values) {
        accessToken = values.getString(ACCESS_TOKEN);
        openId = values.getString(OPENID);
        uid = values.getString(UID);
    }

    /**
     * Only access_token and openid go into the map; uid is read but not sent, and null values are
     * put as null.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();

        params.put(ACCESS_TOKEN, accessToken);
        params.put(OPENID, openId);

        return params;
    }
}
