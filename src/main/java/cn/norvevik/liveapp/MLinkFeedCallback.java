/*
 * Handles links registered under liveapp_feed. It logs the feed_url parameter, which prints as
 * null when absent, then opens MainActivity with every parameter as an extra, like the default
 * callback.
 */
package cn.norvevik.liveapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvevik.liveapp.ui.activities.MainActivity;

import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

class MLinkFeedCallback implements MLinkCallback {
    final AppBootstrap owner;

    MLinkFeedCallback(AppBootstrap appbootstrap) {
        super();
        owner = appbootstrap;
    }

    public void execute(Map<String, String> result, Uri u, Context context) {
        timber.log.Timber.i((new StringBuilder()).append("魔窗liveapp_feed:").append((String) result.get("feed_url")).toString());
        Intent intent = owner.createIntent(result, context, MainActivity.class);
        if (u != null) {
            // Overrides any copied String under this key with the Uri.
            intent.putExtra("extra_scheme_operate_json", u);
        }
        context.startActivity(intent);
    }
}
