/*
 * Runs the app from SplashActivity under Robolectric against TestServer, then walks the activity
 * chain by hand. Each of ten steps advances the main looper by a second, taps the guide button
 * once at step 4 if present, builds any activity the current one started, and waits 300ms of real
 * time for network replies. At the end it prints the visible view tree and tries to render the
 * decor view to a PNG.
 */
package cn.norvevik.liveapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import cn.norvevik.liveapp.ui.activities.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): boots the app from the manifest's launcher with the
 * server stand-in, follows the activities it starts, then prints the screen as a view tree and writes
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        // setup() runs create, start and resume, so the splash screen's timers and requests are
        // already queued when the loop begins.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[launch] started " + activity.getClass().getName());
        for (int step = 0; step < 10; step++) {
            // Moves the looper clock on by one second and runs whatever falls due, so delayed
            // posts fire without real waiting.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            View guideButton = activity.findViewById(R.id.guide_btn);
            // Tapping only at step 4 gives the screen time to appear and fires the click once,
            // although the button stays in the tree on later steps.
            if (step == 4 && guideButton != null) {
                print(activity.getWindow().getDecorView(), "  ");
                System.out.println("[launch] the guide shows; tapping " + ((TextView) guideButton).getText());
                guideButton.performClick();
            }
            // Pops the oldest unhandled start intent, so each activity is built once; only one is
            // taken per step.
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed so the new activity sees the extras put into it; the
                // previous activity is not paused or destroyed here.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                activity = controller.get();
                System.out.println("[launch] started " + type.getName());
            }
            // the network answers in real time while the looper's clock runs ahead
            Thread.sleep(300);
            // A second idle with no duration runs the callbacks the replies posted during the
            // sleep, without moving the clock.
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[launch] screen of " + activity.getClass().getSimpleName() + ":");
        print(root, "  ");
        try {
            // A view never laid out has zero width or height, which makes createBitmap throw; the
            // catch reports that, and any rendering failure, without failing the run.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[launch] picture: target/launch.png");
        } catch (Throwable e) {
            System.out.println("[launch] no picture: " + e);
        }
    }

    private static void print(View view, String indent) {
        // GONE views are left out with their whole subtree; INVISIBLE ones are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Only positive ids are looked up; safeName returns an empty string when the id has no
        // resource name.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
