/* Stand-in for the closed Umeng push SDK: service that hands each intent it is started with (the push in
 * its "body" extra) to a(Context, Intent) on its worker thread. */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        a(this, intent);
    }

    protected void a(Context context, Intent intent) {
    }
}
