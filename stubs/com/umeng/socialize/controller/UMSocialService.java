/* Stand-in for the closed Umeng social SDK (sign-in and share, not rebuilt): reports the outcome a run or
 * test sets in authBundle / authCancelled / status; by default an auth fails and a request or share fails.
 * A share keeps its platform and content in sharedPlatform / sharedContent for a run or test to read. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    /** What an auth returns (e.g. access_token, openid, uid); null makes the auth fail. */
    public static Bundle authBundle;
    /** Set to make the user cancel the auth. */
    public static boolean authCancelled;
    /** Status a request (share/post) returns; 200 is success. */
    public static int status = -1;
    /** Platform and content of the last share. */
    public static SHARE_MEDIA sharedPlatform;
    public static BaseShareContent sharedContent;

    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    /** OAuth on the platform. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        // Every callback runs before this returns and no sign-in screen opens, while the Umeng SDK
        // shows the platform's authorization and calls back once the user finishes.
        listener.a(platform);
        if (authCancelled) {
            listener.b(platform);
        } else if (authBundle == null) {
            listener.a(new SocializeException("授权失败"), platform);
        } else {
            listener.a(new Bundle(authBundle), platform);
        }
    }

    /** Request (share/post) on the platform. */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.a();
        listener.a(status, new ar());
    }

    /** The content the next share sends. */
    public void setShareMedia(BaseShareContent content) {
        shareMedia = content;
    }

    /** Shares the content set by setShareMedia to the platform. */
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        // Nothing is sent to the platform and the result comes back at once, unlike the Umeng SDK,
        // which posts the share and reports later.
        listener.a();
        sharedPlatform = platform;
        sharedContent = shareMedia;
        listener.a(platform, status, new ar());
    }

    public SocializeConfig c() {
        return config;
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
