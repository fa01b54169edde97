/*
 * Robolectric tests of start-up and routing: the splash and guide on first and later launches, and
 * MainActivity's start-up work and tab switching. They also cover the create button, recovery of
 * the edited scene after a crash, and deep links that pass through SplashActivity and MainActivity
 * to an article or the maker. setUp starts TestServer, clears AppInfoPrefs and resets the editing
 * scene, so each case begins like a fresh install with nothing to resume. Started activities and
 * services are only recorded on the shadow application. Tests read them with nextActivity and
 * build the next activity themselves from that intent. Delayed steps are run by advancing
 * ShadowLooper.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.EmptyEvent;
import cn.norvevik.liveapp.main.TemplateFragment;
import cn.norvevik.liveapp.main.my.MyScenesFragment;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.liveapp.ui.feed.FeedFragment;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, guide, main screen and its tabs, create, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application, set in setUp. Started activities and services are recorded on
     * it.
     */
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // After clearing, needsGuide holds again and no last-maker flag is left from an earlier
        // test.
        AppInfoPrefs.getInstance().clear();
        // Without a saved editing scene, MainActivity has nothing to offer to resume unless the
        // test creates one.
        UserInfoPrefs.getInstance().resetEditingScene();
    }

    /**
     * Pops the next recorded started-activity intent, or returns null when none is left. The loops
     * below drain the record this way.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Fragment tab(MainActivity activity, Class<?> type) {
        // Tabs are found by fragment tag, which is the class name. The result is null if that tab
        // was never added.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void freshInstallShowsTheGuideWhoseButtonOpensMainAndTheNextLaunchSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances two seconds of main-looper time, so the splash's delayed step runs before
        // anything is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.guide_container) instanceof GuideFragment);

        // The guide button must record that the guide was seen, start MainActivity and finish the
        // splash.
        splash.findViewById(R.id.guide_btn).performClick();
        assertFalse(AppInfoPrefs.getInstance().needsGuide());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch, with needsGuide now false, must go straight to MainActivity without
        // adding a guide fragment.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.guide_container));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenSwitchesTabsStartsAutoLoginUpdateAndPushAndReloadsOnDoubleTap() {
        // Sets the upgrade flag, so the assert below can show that MainActivity's start-up clears
        // it.
        AppInfoPrefs.getInstance().setNeedUpgrade(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first service MainActivity starts must carry the auto-login action.
        assertEquals("cn_norvevik_liveapp_auto_login", shadowOf(app).getNextStartedService().getAction());
        assertFalse(AppInfoPrefs.getInstance().isNeedUpgrade());
        assertTrue(PushAgent.getInstance(app).isEnabled());
        assertTrue(tab(main, FeedFragment.class).isVisible());

        // Each tab click is followed by idling the main looper, so the fragment transaction
        // commits before visibility is checked.
        main.findViewById(R.id.button_template).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main, TemplateFragment.class).isVisible());
        assertFalse(tab(main, FeedFragment.class).isVisible());

        main.findViewById(R.id.button_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main, MyScenesFragment.class).isVisible());
        assertFalse(tab(main, TemplateFragment.class).isVisible());

        main.findViewById(R.id.button_discover).performClick();
        ShadowLooper.idleMainLooper();
        // ReloadCounter counts EmptyEvent posts. It is registered only after Discover is current
        // again, so switching back to Discover is not counted.
        ReloadCounter subscriber = new ReloadCounter();
        AtomicInteger reloads = subscriber.reloads;
        EventBus.getDefault().register(subscriber);
        try {
            // Taps on the already selected Discover tab. The first posts nothing and the second
            // posts one reload, so the count goes from 0 to 1.
            main.findViewById(R.id.button_discover).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, reloads.get());
            main.findViewById(R.id.button_discover).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, reloads.get());
            // the feed shows its refresh and reloads its first page, which ends the refresh
            final PullToRefreshRecyclerView feed = (PullToRefreshRecyclerView) main.findViewById(R.id.feedListView);
            final java.util.List<PullToRefreshBase.State> states = new java.util.ArrayList<>();
            // The listener is attached after the double tap. The looper is then run for 300 ms, so
            // the refresh the tap scheduled is seen entering MANUAL_REFRESHING.
            feed.setOnPullEventListener((view, state, direction) -> states.add(state));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertTrue(states.contains(PullToRefreshBase.State.MANUAL_REFRESHING));
            // The refresh ends only when the first page comes back from TestServer, so its end is
            // awaited.
            TestServer.await(() -> !feed.isRefreshing());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Taps the button with this text in the shown dialog that offers to resume the scene. */
    private void clickInResumeDialog(String button) {
        // A dialog is matched by its resume prompt text, because other dialogs shown in the same
        // test may still be listed.
        String prompt = app.getString(R.string.prompt_scene_edit_crash_resume);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.view.View root = dialog.getWindow().getDecorView();
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            root.findViewsWithText(found, prompt, android.view.View.FIND_VIEWS_WITH_TEXT);
            // The shown-dialogs list can hold dialogs that are no longer showing, so only a
            // showing dialog with the prompt is used.
            if (dialog.isShowing() && !found.isEmpty()) {
                // Button matches are appended after the prompt view already in found. Taking the
                // last element picks the last view with the button text.
                root.findViewsWithText(found, button, android.view.View.FIND_VIEWS_WITH_TEXT);
                found.get(found.size() - 1).performClick();
                // Idles the looper so the button's handler has run before the caller checks
                // intents or prefs.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no showing dialog carries the resume prompt.
        throw new AssertionError("no resume dialog");
    }

    /**
     * Public, with a public onEvent, so EventBus can deliver EmptyEvent to it. Each delivery adds
     * one to reloads, which the test reads through a local reference.
     */
    public static class ReloadCounter {
        final AtomicInteger reloads = new AtomicInteger();

        public void onEvent(EmptyEvent event) {
            reloads.incrementAndGet();
        }
    }

    @Test
    public void createButtonOnTheTemplateTabOpensABlankMaker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes one pending started-activity intent left from setup, so the intent read after
        // the taps belongs to the create button.
        nextActivity();
        main.findViewById(R.id.button_template).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.button_create).performClick();

        Intent maker = nextActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        // A blank maker gets no live-data extra, unlike the resume and template-edit cases below.
        assertNull(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA));
    }

    @Test
    public void crashInTheMakerKeepsTheSceneAndMainOffersToResumeIt() throws Exception {
        Intent blank = new Intent(app, MakerActivity.class);
        org.robolectric.android.controller.ActivityController<MakerActivity> maker = Robolectric.buildActivity(MakerActivity.class, blank).setup();
        // Advances one second, so the maker's delayed start-up work runs before it is paused and
        // resumed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // out to the page picker and back
        maker.pause().resume();

        // Saves the current security manager so finally can restore it. The replacement turns the
        // handler's exit call into a SecurityException, so the test JVM keeps running.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission allows everything else, so only exit is blocked.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // Calls the default uncaught-exception handler directly with a thrown-in-place
            // RuntimeException, the same way a real crash would reach it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        } catch (SecurityException expected) {
            // the handler ends the process after saving
        } finally {
            System.setSecurityManager(previous);
        }
        // The handler must write exactly one crash-*.cr file in the files dir. It is read as
        // Properties, with versionCode, MODEL and STACK_TRACE keys.
        String[] reports = app.getFilesDir().list((dir, name) -> name.startsWith("crash-") && name.endsWith(".cr"));
        assertEquals(1, reports.length);
        java.util.Properties report = new java.util.Properties();
        try (java.io.InputStream in = app.openFileInput(reports[0])) {
            report.load(in);
        }
        assertNotNull(report.getProperty("versionCode"));
        assertEquals(android.os.Build.MODEL, report.getProperty("MODEL"));
        assertTrue(report.getProperty("STACK_TRACE").contains("boom"));
        // The crash path must keep the edited scene in UserInfoPrefs. It is later compared with
        // the resume intent's live data.
        String scene = UserInfoPrefs.getInstance().getEditingScene();
        assertNotNull(scene);
        // Drains every recorded start, so only intents from the next MainActivity are read
        // afterwards.
        while (nextActivity() != null) {
            // the blank maker's own page picker
        }

        // A fresh MainActivity finds the saved scene and shows the resume prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        clickInResumeDialog(app.getString(R.string.yes));
        Intent resumed = null;
        // The last recorded start is taken as the one produced by answering yes.
        for (Intent next = nextActivity(); next != null; next = nextActivity()) {
            resumed = next;
        }
        assertEquals(MakerActivity.class.getName(), resumed.getComponent().getClassName());
        // The resume intent must mark the maker as recreated and pass the saved scene unchanged as
        // its live data.
        assertTrue(resumed.getBooleanExtra(MakerActivity.EXTRA_RECREATED, false));
        assertEquals(scene, resumed.getStringExtra(MakerActivity.EXTRA_LIVE_DATA));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Answering no in a later MainActivity's prompt must discard the saved scene.
        clickInResumeDialog(app.getString(R.string.no));
        assertNull(UserInfoPrefs.getInstance().getEditingScene());
    }

    @Test
    public void feedLinkGoesThroughTheLinkRouterAndMainToTheArticle() {
        // Marks the latest version's guide as seen, so the splash routes the link instead of
        // showing the guide.
        AppInfoPrefs.getInstance().markLatestVersionGuided();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("liveapp://feed?feed_url=http%3A%2F%2Fa.example%2Ff"));
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The splash forwards the link to MainActivity rather than opening the article itself.
        Intent toMain = nextActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // MainActivity is built from the forwarded intent so it acts on the link. The last start
        // it records is taken as the article.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent article = null;
        for (Intent next = nextActivity(); next != null; next = nextActivity()) {
            article = next;
        }
        assertNotNull(article);
        assertEquals(FeedDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://a.example/f", article.getStringExtra(FeedDetailActivity.EXTRA_FEED_URL));
    }

    @Test
    public void linkWhileTheMakerWasLastBringsTheRunningTaskBackInsteadOfRouting() {
        AppInfoPrefs.getInstance().markLatestVersionGuided();
        // The maker is marked as last, and the running task has MakerActivity on top of
        // MainActivity. In that case the splash must bring that task forward instead of routing
        // the link.
        AppInfoPrefs.getInstance().setLastMaker(true);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, MakerActivity.class);
        task.baseActivity = new android.content.ComponentName(app, MainActivity.class);
        android.app.ActivityManager manager = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(java.util.Collections.singletonList(task));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("liveapp://feed?feed_url=http%3A%2F%2Fa.example%2Ff"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The splash finishes without recording any started activity.
        assertTrue(splash.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void templateEditLinkFetchesTheTemplateAndOpensTheMaker() {
        // The link is passed straight to MainActivity as a Uri in its scheme-operation extra, so
        // the splash is skipped.
        Intent toMain = new Intent(app, MainActivity.class)
                .putExtra(MainActivity.extraSchemeOperateJson, Uri.parse("liveapp://template/1001/edit"));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Intent[] maker = new Intent[1];
        // The template is fetched from TestServer, so the drain repeats until a maker intent
        // appears. Other recorded starts are ignored.
        TestServer.await(() -> {
            for (Intent next = nextActivity(); next != null; next = nextActivity()) {
                if (MakerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    maker[0] = next;
                }
            }
            return maker[0] != null;
        });
        // The live data of the fetched template must contain 1001, the id taken from the link.
        assertTrue(maker[0].getStringExtra(MakerActivity.EXTRA_LIVE_DATA).contains("1001"));
    }
}
