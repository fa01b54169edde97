/* Stand-in for the closed Umeng analytics SDK (MobclickAgent): records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void b(Context context, String eventId) {
    }
}
