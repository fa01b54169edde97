/* Stand-in for the closed Mechat customer-service SDK: setting the client's info always succeeds. */
package com.mechat.mechatlibrary;

import android.content.Context;

import com.mechat.mechatlibrary.c.i;

import java.util.Map;

public class u_2 {

    public void a(Context context, Map<String, String> clientInfo, Map<String, String> clientParams, i callback) {
        callback.a();
    }
}
