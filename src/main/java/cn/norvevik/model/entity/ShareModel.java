/*
 * Gson-mapped share settings: URL, title, image, description, QR code URL, share type and status.
 * shareUrl accepts either "share_url" or "url". status has no @SerializedName, so it is read from
 * the key "status".
 */
package cn.norvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareModel {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    @SerializedName(value = "share_url", alternate = "url")
    @Expose
    public String shareUrl;
    @SerializedName("share_title")
    @Expose
    public String shareTitle;
    @SerializedName("share_image")
    @Expose
    public String shareImage;
    @SerializedName("share_description")
    @Expose
    public String shareDescription;
    @SerializedName("qrcode_url")
    @Expose
    public String qrcodeUrl;
    /**
     * Not read from "type": a pushed case or feed is parsed into a ShareModel from JSON whose "type"
     * is the message type ("case", "feed").
     */
    @SerializedName("share_type")
    @Expose
    public int type;

    @Expose
    public int status;

    /**
     * True only when share_type was 2; any other value, including 0 when the key is missing, gives
     * false.
     */
    public boolean isTypeTwo() {
        return type == TYPE_TWO;
    }

    /**
     * type and status are not printed.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDescription + '\'' +
                ", shareImage='" + shareImage + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", qrcodeUrl='" + qrcodeUrl + '\'' +
                '}';
    }
}
