/* Stand-in for the closed Umeng analytics SDK (event and session calls): records nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class f {

    public static void a(Context context, String eventId, Map<String, String> values) {
    }

    public static void b(Context context, String eventId) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void d(Context context) {
    }

    public static void e(boolean enabled) {
    }
}
