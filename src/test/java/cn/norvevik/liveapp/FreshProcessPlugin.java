package cn.norvevik.liveapp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test harness: Robolectric makes a new Application for every test in one JVM, while a device has one per
 * process. Before each test's Application is created, this drops the process-wide state that would still
 * point at the previous test's Application or looper.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // the app's bootstrap singleton keeps the Application it was made with
        set(AppBootstrap.class, "instance", null);
        // the push stand-in's agent keeps the Application it was made with; PushHelper keeps that agent
        set(com.umeng.message.PushAgent.class, "instance", null);
        set(cn.norvevik.liveapp.push.PushHelper.class, "pushAgent", null);
        // ButterKnife's click debouncing re-enables clicks from a runnable on the (per-test) main looper
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
