/*
 * Robolectric lifecycle plugin whose onSetupApplicationState runs before each test builds its
 * Application, clearing static state so tests sharing one JVM do not see each other's objects. It
 * reaches private fields through get and set. Both wrap reflective failures in
 * IllegalStateException, so a renamed field stops the run instead of being skipped. The
 * WindowManagerGlobal remembered in one call has its windows frozen by the next call.
 */
package cn.norvevik.liveapp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

/**
 * Test harness: Robolectric makes a new Application for every test in one JVM, while a device has one per
 * process. Before each test's Application is created, this drops the process-wide state that would still
 * point at the previous test's Application or looper.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /** The window manager of the running test, whose windows stay attached after it ends. */
    private static android.view.WindowManagerGlobal windows;

    @Override
    public void onSetupApplicationState() {
        // a late answer to the previous test's background work would lay its windows out while this test
        // starts, before it has an Application: their traversals are marked as already scheduled, so none runs
        if (windows != null) {
            try {
                // Every root still registered gets mTraversalScheduled set to true;
                // scheduleTraversals returns early when that flag is set, so it posts nothing for
                // those roots.
                for (Object root : (java.util.List<?>) get(android.view.WindowManagerGlobal.class, "mRoots", windows)) {
                    Field scheduled = root.getClass().getDeclaredField("mTraversalScheduled");
                    scheduled.setAccessible(true);
                    scheduled.set(root, true);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Remembered for the next call, which freezes the windows this test leaves behind.
        windows = android.view.WindowManagerGlobal.getInstance();
        // the app's bootstrap singleton keeps the Application it was made with
        set(AppBootstrap.class, "instance", null);
        // the push stand-in's agent keeps the Application it was made with; PushHelper keeps that agent
        set(com.umeng.message.PushAgent.class, "instance", null);
        set(cn.norvevik.liveapp.push.PushHelper.class, "pushAgent", null);
        // ButterKnife's click debouncing re-enables clicks from a runnable on the (per-test) main looper
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // subscribers of earlier tests' screens that were never destroyed
        set(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // the prefs singletons keep the first Application's preferences: start each test from empty ones,
        // without the listeners of earlier tests' screens
        if (LiveAppApplication.getInstance() != null) {
            for (Class<?> prefs : new Class<?>[] {AppInfoPrefs.class, UserInfoPrefs.class, TemplatePrefs.class}) {
                try {
                    Object preferences = get(prefs, "preferences", prefs.getMethod("getInstance").invoke(null));
                    // Clearing mMap empties the values held in memory, and clearing mListeners
                    // drops the change listeners; a null map is skipped.
                    for (String name : new String[] {"mListeners", "mMap"}) {
                        Map<?, ?> map = (Map<?, ?>) get(preferences.getClass(), name, preferences);
                        if (map != null) {
                            map.clear();
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Reads a field declared on type itself, not an inherited one; owner is null for static
     * fields.
     */
    private static Object get(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Static fields only: the value is written with a null owner.
     */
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
