/* Stand-in for the closed MagicWindow SDK's deep-link router: a link scheme://host?params goes to the
 * callback registered under the key "scheme_host" (e.g. liveapp://feed?feed_url=... to "liveapp_feed"),
 * else to the default one, with the link's query parameters. */
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<String, MLinkCallback>();
    private MLinkCallback defaultCallback;

    MLink(Context context) {
        this.context = context;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri uri) {
        MLinkCallback callback = callbacks.get(uri.getScheme() + "_" + uri.getHost());
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri, context);
    }
}
