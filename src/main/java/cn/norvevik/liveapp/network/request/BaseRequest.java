/*
 * Serializes a request object with Gson, keeping only @Expose fields, passes the JSON through
 * CipherUtils.encrypt and puts the result into a parameter map. Subclasses choose which extra
 * parts are sent through shouldAddTimeParam and shouldAddSignParam. They may change fields in
 * onBeforeToJsonParams before serialization and add parts in onRequestParamsToMap afterwards.
 * toMap is the usual entry point; it calls toJsonParams, which sets time and sign as a side
 * effect.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.crypto.CipherUtils;
import cn.norvevik.liveapp.utils.crypto.SignGenerator;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The @Expose fields go as enciphered JSON in part "param"; signed requests add "time",
 * "sign" and "version", and subclasses add their own parts in onRequestParamsToMap.
 */
public abstract class BaseRequest {
    private static final String PARAM_KEY = "CHANGEME";
    /**
     * Signed text, for example key=<user token>&param=<enciphered
     * JSON>&time=<seconds>&user_id=<id>, handed to SignGenerator.generateSign.
     */
    private static final String SIGN_FORMAT = "key=%s&param=%s&time=%s&user_id=%d";
    private static final String API_VERSION = "3.0";

    protected String time;
    protected String sign;

    /**
     * Turns the params into enciphered JSON; the time and sign are taken here over the enciphered text.
     */
    public String toJsonParams() {
        onBeforeToJsonParams();
        // time and sign lack @Expose, so they never enter the JSON.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
        String params = CipherUtils.encrypt(json, PARAM_KEY);
        signParams(params);
        return params;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        String param = toJsonParams();
        if (time == null) {
            // the subclass built its param without the base (e.g. an empty one): sign what is sent
            signParams(param);
        }
        params.put("param", param);
        // Without shouldAddTimeParam the time is still computed but not sent.
        if (shouldAddTimeParam()) {
            params.put("time", time);
        }
        if (shouldAddSignParam()) {
            params.put("sign", sign);
            params.put("version", API_VERSION);
        }
        // Runs last, so a subclass can overwrite any part put above.
        onRequestParamsToMap(params);
        return params;
    }

    private void signParams(String params) {
        // Seconds since the epoch. The same value goes into the signed text, so the sent time and
        // the sign agree.
        time = String.valueOf(System.currentTimeMillis() / 1000);
        // For unsigned requests sign stays null and no user data is read.
        if (shouldAddSignParam()) {
            UserInfoPrefs prefs = UserInfoPrefs.getInstance();
            sign = SignGenerator.generateSign(false, String.format(SIGN_FORMAT, prefs.getUserToken(), params, time, prefs.getUserId()));
        }
    }

    protected void onBeforeToJsonParams() {
    }

    protected boolean shouldAddTimeParam() {
        return false;
    }

    protected boolean shouldAddSignParam() {
        return false;
    }

    protected void onRequestParamsToMap(Map<String, String> params) {
    }
}
