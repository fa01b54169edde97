/*
 * Runs process-wide setup from init(). CrashHandler becomes the default uncaught-exception
 * handler, a Timber tree forwards INFO-and-above logs to Logger, image options are prepared, and
 * the MagicWindow SDK gets two MLink callbacks. Each callback holds this instance and calls
 * createIntent to open MainActivity with the link parameters. The lazily created instance takes
 * its context from LiveAppApplication, which must already exist on the first getInstance().
 */
package cn.norvevik.liveapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.f;
import com.umeng.b.a.b;
import com.umeng.b.c;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;

import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.utils.ImageOptions;

import java.util.Map;

public class AppBootstrap {

    public static final String PREFIX = "liveapp:";

    /**
     * UmengUpdateCallback reads this when the check result arrives, not when checkUmengUpdate is
     * called, so it must be set before the result comes back.
     */
    public boolean showToast = false;

    private static AppBootstrap instance;
    private Context context;
    private PushAgent pushAgent;

    private AppBootstrap() {
        context = LiveAppApplication.getInstance().getApplicationContext();
    }

    public static AppBootstrap getInstance() {
        if (instance == null) {
            instance = new AppBootstrap();
        }
        return instance;
    }

    public void init() {
        CrashHandler.getInstance().init(LiveAppApplication.getInstance().getApplicationContext());

        timber.log.Timber.plant(new LogAdapter());

        com.umeng.analytics.a_2.a(true);
        f.e(false);
        for (c errorInfo : b.b()) {
            timber.log.Timber.i(errorInfo.toString());
        }

        ImageOptions.init(context);

        if (AppInfoPrefs.getInstance().getVersionCode() == 0) {
        }

        if (AppInfoPrefs.getInstance().getVersionCode() < 3000) {
        }

        MWConfiguration config = new MWConfiguration(context);
        config.setSharePlatform(0);
        config.setCustomWebViewTitleBarOn();
        MagicWindowSDK.initSDK(config);
        MagicWindowSDK.getMLink().registerDefault(new MLinkDefaultCallback(this));
        MagicWindowSDK.getMLink().register("liveapp_feed", new MLinkFeedCallback(this));

    }

    final Intent createIntent(Map<String, String> params, Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK is required when the context is not an Activity. CLEAR_TOP finishes any
        // activities sitting above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each map entry becomes a String extra, so {feed_url=x} gives the extra feed_url = "x". A
        // null map throws NullPointerException here, and callers may overwrite a key afterwards.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    public void checkUmengUpdate(Context context) {
        UmengUpdateAgent.c(true);
        UmengUpdateAgent.a(new UmengUpdateCallback(this, context));
        UmengUpdateAgent.c(context);
    }

    public void releaseImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /**
     * VERBOSE and DEBUG are dropped entirely and every other level reaches Logger. A throwable is
     * forwarded only for ERROR and WARN, so an INFO or ASSERT throwable keeps just its message.
     */
    private static class LogAdapter extends timber.log.Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            Logger.log(priority, tag, message);

            if (t == null) {
                return;
            }

            if (priority == Log.ERROR) {
                Logger.logError(t);
            } else if (priority == Log.WARN) {
                Logger.logWarning(t);
            }
        }
    }
}
