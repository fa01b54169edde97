/*
 * Holds the payload for saving a live app: its data string, title, logo, background music settings
 * and the id of the template it was copied from, each bound to a JSON key. Both hooks return true.
 * The user_id placed in the parameter map comes from UserInfoPrefs, so the public userId field
 * goes into the body but does not feed that entry.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LiveAppSaveRequest extends BaseRequest {
    @Expose  @SerializedName("app_id")         public int            appId;
    @Expose  @SerializedName("data")           public String         data;
    @Expose  @SerializedName("user_id")        public int            userId;
    /**
     * Starts as an empty string rather than null, so it holds a value even when no logo is chosen.
     */
    @Expose  @SerializedName("logo")           public String         logo           = "";
    @Expose  @SerializedName("music")          public String         musicUrl;
    @Expose  @SerializedName("music_name")     public String         musicName;
    @Expose  @SerializedName("music_position") public int            musicPosition;
    @Expose  @SerializedName("music_style")    public int            musicStyle;
    /**
     * Sent under copy_from, and left at 0 when no template id is assigned.
     */
    @Expose  @SerializedName("copy_from")      public int            templateId;
    /**
     * Defaults to 2, and version to "2.0", unless the caller overwrites them.
     */
    @Expose  @SerializedName("create_by")      public int            createdBy      = 2;
    @Expose  @SerializedName("version")        public String         version        = "2.0";
    @Expose  @SerializedName("title")          public String         title;

    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }


    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }

    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        // Reads the stored user's id when the map is built and writes it as text under user_id,
        // replacing any entry with that key. A change of user in UserInfoPrefs between creating
        // and sending the request is therefore picked up here.
        params.put("user_id", "" + UserInfoPrefs.getInstance().getUserId());
    }

    @Override
    public String toString() {
        return "LiveAppSaveRequest=" +
               "{appId=" + appId +
               ", data='" + data + '\'' +
               ", userId=" + userId +
               ", logo='" + logo + '\'' +
               ", musicUrl='" + musicUrl + '\'' +
               ", musicName='" + musicName + '\'' +
               ", musicPosition=" + musicPosition +
               ", musicStyle=" + musicStyle +
               ", templateId=" + templateId +
               ", createdBy=" + createdBy +
               ", version='" + version + '\'' +
               ", title='" + title + '\'' +
               '}';
    }
}
