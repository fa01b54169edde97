/*
 * Maps an image upload reply, giving the stored file name and its url.
 */
package cn.norvevik.liveapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 图片上传响应实体
 *
 */
public class UploadImageResponse extends BaseResponse {

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("url")
    public String url;
}
