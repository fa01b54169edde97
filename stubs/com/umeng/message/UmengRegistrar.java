/* Stand-in for the closed Umeng push SDK: the device token given out by PushAgent.enable ("" before that). */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    static String registrationId = "";

    /**
     * The context is ignored and the token lasts only for this process, unlike the Umeng SDK,
     * which reads a stored token.
     */
    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
