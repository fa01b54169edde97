/*
 * Holds everything sent when saving a scene: its id, title, data, owner, logo, music settings,
 * source, version and the template it was copied from. toJsonParams writes the @Expose fields with
 * Gson under their @SerializedName keys and encrypts the JSON with ParamCrypto. toString lists the
 * same fields in readable form.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Template save request
 *
 */
public class LiveAppSaveRequest extends BaseRequest {

    /** 活动ID **/
    @Expose
    @SerializedName("app_id")
    public int appId;

    /** 活动标题 **/
    @Expose
    @SerializedName("title")
    public String title;

    /** 活动数据 **/
    @Expose
    @SerializedName("data")
    public String data;

    /** 用户ID **/
    @Expose
    @SerializedName("user_id")
    public int userId;

    /** logo **/
    @Expose
    @SerializedName("logo")
    public String logo = "";

    /** 音乐地址 **/
    @Expose
    @SerializedName("music")
    public String musicUrl;

    /** 音乐名称 **/
    @Expose
    @SerializedName("music_name")
    public String musicName;

    /** 音乐位置 **/
    @Expose
    @SerializedName("music_position")
    public int musicPosition = 0;

    /**
     * 来源，默认为2
     */
    @Expose
    @SerializedName("create_by")
    public int createdBy = 2;

    /** 应用版本号 **/
    @Expose
    @SerializedName("version")
    public String version = "2.0";

    /**
     * 音乐风格
     */
    @Expose
    @SerializedName("music_style")
    public int musicStyle = 0;

    /**
     * 复制来源模板ID
     */
    @Expose
    @SerializedName("copy_from")
    public int templateId;

    /**
     * Constructor of class
     */
    public LiveAppSaveRequest() {
        // Only the superclass constructor runs. The field initializers leave logo empty,
        // musicPosition and musicStyle at 0, createdBy at 2 and version at "2.0", and appId,
        // userId and templateId stay 0 until the caller sets them.
        super();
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
            // Gson leaves out fields that are still null, such as data or musicUrl when unset. The
            // int fields are always written, so an unset templateId goes out as "copy_from":0.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // For example, createdBy 2 is written as "create_by":2, and musicUrl is written under
            // "music".
            result = gson.toJson(this);
            // Exceptions from serialization or encryption are printed and not rethrown.
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public String toString() {
        // Prints the Java field names, not the JSON keys, so musicUrl appears here as musicUrl
        // rather than music.
        final StringBuilder sb = new StringBuilder("LiveAppSaveRequest{");
        sb.append("appId=").append(appId);
        sb.append(", data='").append(data).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", logo='").append(logo).append('\'');
        sb.append(", musicUrl='").append(musicUrl).append('\'');
        sb.append(", musicName='").append(musicName).append('\'');
        sb.append(", musicPosition=").append(musicPosition);
        sb.append(", musicStyle=").append(musicStyle);
        sb.append(", templateId=").append(templateId);
        sb.append(", createdBy=").append(createdBy);
        sb.append(", version='").append(version).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
