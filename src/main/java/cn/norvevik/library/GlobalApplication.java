/*
 * Keeps the running Application in a static field so code without a Context can reach one;
 * getContext returns null before onCreate runs.
 */
package cn.norvevik.library;

import android.app.Application;
import android.content.Context;

public class GlobalApplication extends Application {

    private static GlobalApplication instance = null;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

}
