/*
 * Serializes email, password, boundtype, logindata and boundflag into the signed param and adds
 * the user id from UserInfoPrefs as a plain part. Only boundtype and boundflag are set by the
 * constructor; the caller fills the other fields before toMap.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.crypto.Sha1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Binds or unbinds an account (user/accountbound): boundtype 2 is QQ, 4 WeChat; boundflag 1 binds, 0 unbinds
 */
public class BindRequest extends BaseRequest {
    /**
     * Values for boundflag.
     */
    public static final int BOUND_FLAG_BIND = 1;
    public static final int BOUND_FLAG_UNBIND = 0;

    @Expose @SerializedName("email")     public String email;
    @Expose @SerializedName("password")  public String password;
    @Expose @SerializedName("boundtype") public int boundtype;
    @Expose @SerializedName("logindata") public Map<String, String> logindata;
    @Expose @SerializedName("boundflag") public int boundflag;

    public BindRequest(int boundtype, int boundflag) {
        this.boundtype = boundtype;
        this.boundflag = boundflag;
    }

    @Override
    protected void onBeforeToJsonParams() {
        super.onBeforeToJsonParams();
        // The password field is overwritten with its lower-cased Sha1.digestHex before
        // serialization; a null or empty password is left alone.
        if (EmptyChecks.isStringNotEmpty(password)) {
            password = new Sha1().digestHex(password.getBytes()).toLowerCase();
        }
    }

    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }

    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }

    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        params.put("user_id", "" + UserInfoPrefs.getInstance().getUserId());
    }
}
