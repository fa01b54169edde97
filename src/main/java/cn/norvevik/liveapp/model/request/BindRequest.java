/*
 * Builds the body of a bind request. The exposed fields are serialized to JSON with Gson,
 * DES-encrypted with DesCipher, and signed together with a timestamp and the current UserSession's
 * key and user id. toMap calls toJsonParams first because that call assigns the inherited time and
 * sign fields, which toMap reads next. A non-empty password is replaced by its lowercase digest
 * before serialization, so building the parameters changes the object's state.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.Logger;

import android.text.TextUtils;

import cn.norvevik.liveapp.data.UserSession;
import cn.norvevik.liveapp.utils.crypto.DesCipher;
import cn.norvevik.liveapp.utils.crypto.SignUtil;
import cn.norvevik.liveapp.utils.crypto.Digester;
import cn.norvevik.liveapp.utils.TimeUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/**
 * --------------
 * 绑定
 * --------------
 */

public class BindRequest extends BaseRequest {

    @Expose
    public String email;
    @Expose
    public String password;
    @Expose
    public int boundtype;
    @Expose
    public Map<String, String> logindata;
    @Expose
    public int boundflag;

    @Override
    public String toJsonParams() {
        String params = "";

        if (!TextUtils.isEmpty(this.password)) {
            // Overwrites the field in place with the lowercase digest of its platform-default
            // bytes; a null or empty password is skipped and serialized as it is.
            this.password = new Digester().getDigestOfBytes(this.password.getBytes()).toLowerCase();
            Logger.debug("toJsonParams getDigestOfString");
        }

        try {
            params = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
            Logger.info("param built");
            params = DesCipher.encrypt(params, "CHANGEME");
            time = TimeUtil.getTimestamp();
            // The sign is computed over exactly this text: key, encrypted param, time and numeric
            // user id, in that order. Changing any name or the order changes the resulting sign.
            String signFormat = String.format("key=%s&param=%s&time=%s&user_id=%d", UserSession.getInstance().getUserKey(), params, time, UserSession.getInstance().getUserId());
            Logger.info("signFormat built");
            sign = SignUtil.sign(false, signFormat).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // This must come before the sign and time lookups below, since toJsonParams is what sets
        // those fields.
        map.put("param", this.toJsonParams());
        map.put("sign", this.sign);
        map.put("time", this.time);
        map.put("user_id", "" + UserSession.getInstance().getUserId());
        map.put("version", "3.0");
        return map;
    }

    @Override
    public String toString() {
        return "BindRequest{" +
                "email='" + email + '\'' +
                ", password=" + !TextUtils.isEmpty(password) +
                ", boundtype=" + boundtype +
                ", logindata=" + logindata +
                ", boundflag=" + boundflag +
                '}';
    }
}
