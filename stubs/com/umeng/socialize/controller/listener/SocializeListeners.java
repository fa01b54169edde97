/* Stand-in for the closed Umeng social SDK: the listeners of auth, of requests and of shares. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    public interface UMAuthListener {
        /** started */
        void a(SHARE_MEDIA platform);

        /** failed */
        void a(SocializeException exception, SHARE_MEDIA platform);

        /** completed with the auth values */
        void a(Bundle values, SHARE_MEDIA platform);

        /** cancelled */
        void b(SHARE_MEDIA platform);
    }

    public interface SocializeClientListener {
        /** started */
        void a();

        /** completed; status 200 is success */
        void a(int status, ar entity);
    }

    public interface SnsPostListener {
        /** started */
        void a();

        /** completed on the platform; status 200 is success */
        void a(SHARE_MEDIA platform, int status, ar entity);
    }
}
