/*
 * Maps the reply describing a published scene app: its id, url, share image, logo and two QR code
 * fields, with a short text form.
 */
package cn.norvevik.liveapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 场景应用响应实体
 *
 */
public class LiveAppResponse extends BaseResponse {

    @SerializedName("app_id")
    public String appId;

    @SerializedName("url")
    public String appUrl;

    @SerializedName("share_img")
    public String shareImg;
    
    @SerializedName("logo")
    public String logo;

    @SerializedName("qrcode")
    public String qrCode;

    @SerializedName("qrcode_pre")
    public String qrCodePre;

    /**
     * Prints only appId, appUrl and shareImg; logo and both QR code fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LiveAppResponse{");
        sb.append("appId='").append(appId).append('\'');
        sb.append(", appUrl='").append(appUrl).append('\'');
        sb.append(", shareImg='").append(shareImg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
