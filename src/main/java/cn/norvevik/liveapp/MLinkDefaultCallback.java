/*
 * Handles links given to the default MLink registration. It logs the extra_scheme_operate_json
 * parameter when a URI is present, asks the owner to build a MainActivity intent from all
 * parameters, and starts it.
 */
package cn.norvevik.liveapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvevik.liveapp.ui.activities.MainActivity;

import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

class MLinkDefaultCallback implements MLinkCallback {
    final AppBootstrap owner;

    MLinkDefaultCallback(AppBootstrap appbootstrap) {
        super();
        owner = appbootstrap;
    }

    public void execute(Map<String, String> result, Uri u, Context context) {
        timber.log.Timber.i("-----------------------------");
        if (u != null) {
            String obj = result.get("extra_scheme_operate_json");
            if (obj != null) {
                timber.log.Timber.i((new StringBuilder()).append("u:").append(obj.toString()).toString());
            }
        }
        Intent intent = owner.createIntent(result, context, MainActivity.class);
        if (u != null) {
            timber.log.Timber.i((new StringBuilder()).append("uri:").append(u.toString()).toString());
            // Replaces any String extra of this key copied from the parameters with the Uri
            // itself, so MainActivity gets a Uri here whenever u is non-null.
            intent.putExtra("extra_scheme_operate_json", u);
        }
        context.startActivity(intent);
    }
}
