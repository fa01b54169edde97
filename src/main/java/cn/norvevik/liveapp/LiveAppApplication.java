/*
 * Keeps the Application in a static field and runs the app's startup steps in a fixed order inside
 * onCreate.
 */
package cn.norvevik.liveapp;

import cn.norvevik.library.GlobalApplication;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.model.ModelUtils;

/**
 * The app's Application. GlobalApplication.getContext() and getInstance() both return it once
 * onCreate has started. onCreate opens the database, runs AppBootstrap's SDK setup, installs the
 * custom push message handler and starts the Mechat SDK.
 */
public class LiveAppApplication extends GlobalApplication {

    /**
     * Written once in onCreate and never cleared afterwards.
     */
    private static LiveAppApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static LiveAppApplication getInstance() {
        return instance;
    }

    /**
     * Same instance as getInstance().
     */
    public static LiveAppApplication a() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first: AppBootstrap and the prefs read getInstance() while they are created.
        instance = this;
        super.onCreate();

        // The database is set up before the bootstrap, push and chat setup calls that follow.
        ModelUtils.initDatabase(this);
        AppBootstrap.getInstance().init();
        PushHelper.registerCustomHandler(this);
        // MechatInitCallback is given this Application.
        com.mechat.mechatlibrary.b_2.a().a(this, new MechatInitCallback(this));
    }
}
