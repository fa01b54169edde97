/*
 * Gson model of an upload reply giving the stored file name and its url.
 */
package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponse extends BaseResponse {

    @SerializedName("fileName")
    public String fileName;
    @SerializedName("url")
    public String url;

}
