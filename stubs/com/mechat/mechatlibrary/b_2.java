/* Stand-in for the closed Mechat customer-service SDK: init succeeds; going online succeeds with no agent
 * online; going offline does nothing. */
package com.mechat.mechatlibrary;

import android.content.Context;

import com.mechat.mechatlibrary.b.i;
import com.mechat.mechatlibrary.c.e;
import com.mechat.mechatlibrary.c.j;

public class b_2 {

    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, e callback) {
        callback.a("ok");
    }

    public void a(j callback, MCOnlineConfig config) {
        callback.a(false, new i());
    }

    public void a(MCOnlineConfig config) {
    }
}
