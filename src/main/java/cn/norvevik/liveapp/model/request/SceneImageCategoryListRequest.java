/*
 * Asks for image categories changed since a given time. The caller sets updateTime, toJsonParams
 * serializes it as update_time with Gson and encrypts it with ParamCrypto, and toMap places the
 * result under the key param.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Scene image category list request
 *
 */
public class SceneImageCategoryListRequest extends BaseRequest {

    /** 上次更新时间 */
    @Expose
    @SerializedName("update_time")
    private int updateTime;

    /**
     * Getter method for updateTime
     *
     * @return int
     */
    public int getUpdateTime() {
        return updateTime;
    }

    /**
     * Setter method for updateTime
     *
     * @param updateTime
     */
    public void setUpdateTime(int updateTime) {
        // If this is never called, 0 is sent as the update time.
        this.updateTime = updateTime;
    }

    /**
     * 转换请求参数为JSON格式，并做加密处理
     *
     * @return String
     */
    @Override
    public String toJsonParams() {

        String result = "";
        try {
            // With the Expose filter only updateTime is written; for example, 1200 gives
            // {"update_time":1200} before encryption.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.toJson(this);
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            // Errors are printed and not rethrown.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", toJsonParams());
        // The map carries only the encrypted string, under param.
        return map;
    }
}
