/*
 * Carries the publish parameters for a scene (its id, title, content and user) and turns them into
 * an encrypted JSON string. Gson writes only the @Expose fields under their @SerializedName keys,
 * and ParamCrypto encrypts the result. toString gives a readable dump of the same four fields.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Live app publish request
 */
public class LiveAppPubRequest extends BaseRequest {

    /** 发布的场景ID */
    @Expose
    @SerializedName("app_id")
    public int appId;

    /** 主题 */
    @Expose
    @SerializedName("title")
    public String title;

    /** 内容 */
    @Expose
    @SerializedName("content")
    public String content;

    /** 用户ID */
    @Expose
    @SerializedName("user_id")
    public int userId;

    /**
     * 转换请求参数为JSON格式，并做加密处理
     *
     * @return String
     */
    @Override
    public String toJsonParams() {
        String result = "";
        try {
            // With the Expose filter only the four annotated fields are written, and Gson skips a
            // null title or content rather than writing null.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Keys come from @SerializedName; for example, appId 7 becomes "app_id":7.
            result = gson.toJson(this);
            // Any exception from either step is printed and not rethrown.
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LiveAppPubRequest{");
        sb.append("appId=").append(appId);
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", userId=").append(userId);
        sb.append('}');
        return sb.toString();
    }

}
