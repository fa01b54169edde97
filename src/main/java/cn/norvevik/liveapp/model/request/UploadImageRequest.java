/*
 * Builds the parameters for an image upload. The sign covers only the given key and a fresh
 * timestamp, and the JSON payload holds just that sign and time, DES-encrypted. toMap sends this
 * as param with a fixed version and the filename, which is neither encrypted nor signed.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.utils.crypto.DesCipher;
import cn.norvevik.liveapp.utils.crypto.SignUtil;
import cn.norvevik.liveapp.utils.TimeUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * --------------
 * 上传图片请求
 * --------------
 */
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
        time = TimeUtil.getTimestamp();
        String signText = String.format(IMAGE_SIGN_FORMAT, key, time);
        Logger.debug("sign:%s", signText);
        sign = SignUtil.sign(false, signText);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sign", sign);
        // The time goes into the JSON as a number, so it must be a decimal string that fits an
        // int; otherwise Integer.valueOf throws NumberFormatException.
        map.put("time", Integer.valueOf(time));
        String params = new Gson().toJson(map);
        Logger.debug("param:%s", params);

        // 返回加密之后的字符串
        return DesCipher.encrypt(params, "CHANGEME");
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", this.toJsonParams());
        map.put("version", "3.0");
        map.put("filename", this.filename);
        return map;
    }
}
