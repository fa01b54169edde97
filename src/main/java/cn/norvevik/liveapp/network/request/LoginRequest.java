/*
 * Builds a login payload of account name, password, login type and an optional map of extra login
 * data. In the onBeforeToJsonParams hook, the password field is swapped for its SHA-1 hex digest.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.utils.crypto.Sha1;
import cn.norvevik.library.utils.GsonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequest {

    @Expose @SerializedName("username")               private String email;
    @Expose @SerializedName("password")               private String password;
    @Expose @SerializedName("logintype")              private int    logintype;
    /**
     * Empty by default; only the four-argument constructor replaces it with a map parsed from
     * JSON.
     */
    @Expose @SerializedName("logindata")              private Map<String, String> logindata = new HashMap<>();

    public LoginRequest(String email, String password, int logintype) {
        this.email = email;
        this.password = password;
        this.logintype = logintype;
    }

    public LoginRequest(String email, String password, String json, int logintype) {
        this.email = email;
        this.password = password;
        // Parsed as a raw Map, so the declared String value type is not checked at runtime.
        this.logindata = GsonUtils.fromJson(json, Map.class);
        this.logintype = logintype;
    }

    @Override
    protected void onBeforeToJsonParams() {
        super.onBeforeToJsonParams();
        // Overwrites the field with the lowercase hex digest of the password's default-charset
        // bytes; a null password throws NullPointerException here.
        password = new Sha1().digestHex(password.getBytes()).toLowerCase();
    }

    /**
     * Uses login type 0 and leaves logindata empty.
     */
    public static LoginRequest generateLiveappLoginRequest(String username, String password) {
        return new LoginRequest(username, password, 0);
    }
}
