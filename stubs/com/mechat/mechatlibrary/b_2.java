/* Stand-in for the closed Mechat customer-service SDK: init succeeds; going online succeeds with no agent
 * online; a(MCOnlineConfig) opens the conversation screen (ConversationActivity) from the init context. */
package com.mechat.mechatlibrary;

import android.content.Context;
import android.content.Intent;

import com.mechat.mechatlibrary.b.i;
import com.mechat.mechatlibrary.c.e;
import com.mechat.mechatlibrary.c.j;

public class b_2 {

    private static final b_2 instance = new b_2();

    private Context context;

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, e callback) {
        this.context = context.getApplicationContext();
        callback.a("ok");
    }

    public void a(j callback, MCOnlineConfig config) {
        callback.a(false, new i());
    }

    public void a(MCOnlineConfig config) {
        context.startActivity(new Intent(context, ConversationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
