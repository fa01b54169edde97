/* Stand-in for the closed Umeng update SDK: every update check reports "no update" (status 1) to the listener. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static m listener;

    /** Only-on-Wi-Fi setting; it matters only when an update exists, which never happens here. */
    public static void c(boolean onlyWifi) {
    }

    /** Auto-popup setting; there is never an update to show. */
    public static void d(boolean autoPopup) {
    }

    public static void a(m updateListener) {
        listener = updateListener;
    }

    /** Automatic check. */
    public static void c(Context context) {
        check();
    }

    /** Check asked for by the user. */
    public static void b(Context context) {
        check();
    }

    private static void check() {
        if (listener != null) {
            listener.a(1, null);
        }
    }
}
