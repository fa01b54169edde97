/*
 * Reports a share attempt's outcome for one social platform, with a success flag and a message,
 * all set together.
 */
package cn.norvevik.liveapp.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareResultEvent {
    public SHARE_MEDIA platform;
    public boolean success;
    public String message;
    public ShareResultEvent(SHARE_MEDIA platform, boolean success, String message) {
        this.platform = platform;
        this.success = success;
        this.message = message;
    }
}
