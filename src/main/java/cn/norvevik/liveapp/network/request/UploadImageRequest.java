/*
 * Prepares the parameters for an image upload without the base JSON body. toMap sends the file
 * name, a fixed version string and an encrypted param. That param is a JSON object holding a fresh
 * time and a sign computed over the key and that time, encrypted with CipherUtils.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.library.utils.DateUtils2;
import cn.norvevik.liveapp.utils.crypto.CipherUtils;
import cn.norvevik.liveapp.utils.crypto.SignGenerator;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UploadImageRequest extends BaseRequest {
    public static final String IMAGE_SIGN_FORMAT = "key=%s&time=%s";

    String filename;
    String key;

    public UploadImageRequest(String filename, String key) {
        this.filename = filename;
        this.key = key;
    }

    @Override
    public String toJsonParams() {

        // Each call takes a new timestamp and recomputes sign, storing both in the inherited
        // fields, so two calls produce different output.
        this.time = DateUtils2.getCurrentTimestamp();
        // For example, key k and time t give the sign source "key=k&time=t".
        String signSource = String.format("key=%s&time=%s",new Object[]{this.key, this.time});
        Logger.debug("sign:%s",signSource);
        this.sign = SignGenerator.generateSign(false, signSource);
        Map map = new HashMap();
        map.put("sign",this.sign);
        map.put("time",this.time);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(map);
        Logger.debug("param:%s",jsonParams);
        String params = CipherUtils.encrypt(jsonParams,"CHANGEME");
        return params;
    }

    @Override
    public Map<String, String> toMap() {
        // Built from scratch, so nothing the base toMap would add appears here; each call runs
        // toJsonParams again.
        Map<String, String> params = new HashMap<>();
        params.put("param", toJsonParams());
        params.put("version", "3.3.3");
        params.put("filename", filename);
        return params;
    }
}
