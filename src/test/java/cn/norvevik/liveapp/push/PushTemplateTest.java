/*
 * Delivers pushes through PushAgent into MyPushIntentService and follows what the app starts in
 * response. That is a notification whose tap target is MainActivity, a LiveAppService push-case
 * command, then the PushTemplateActivity page and the preview its play button opens. Each test
 * starts the test server, resets the editing scene and unread count, and sets up a MainActivity
 * first. Every controller set up through opened is paused, stopped and destroyed in tearDown.
 * Started services and activities are taken from the application shadow's queues in order, so each
 * lookup consumes what it passes over.
 */
package cn.norvevik.liveapp.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.liveapp.MyPushIntentService;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.main.PushTemplateActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.entity.PushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A "new-template" push reaches MyPushIntentService, whose push-case service opens the push template page. */
@RunWith(RobolectricTestRunner.class)
public class PushTemplateTest {

    private Application app;
    /**
     * Controllers of every activity a test sets up; tearDown walks them so no screen outlives its
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        UserInfoPrefs.getInstance().resetEditingScene();
        UserInfoPrefs.getInstance().setDeviceUnreadMessageCount(0);
        // The main screen runs before any push arrives and is tracked like every other opened
        // screen.
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Delivers the push and runs the push intent service the stand-in starts for it. */
    private void pushToIntentService(String id, String extra) throws Exception {
        // The JSON is built by concatenation: msg_id is id, the body text is "内容" + id, and extra
        // is inserted raw, so it must itself be a valid JSON object or the JSONObject constructor
        // throws.
        PushAgent.getInstance(app).deliver(new JSONObject("{\"msg_id\":\"" + id
                + "\",\"body\":{\"title\":\"新模板\",\"text\":\"内容" + id + "\"},\"extra\":" + extra + "}"));
        // The push is expected to start MyPushIntentService; if it did not, intent is null and the
        // service gets no command.
        Intent intent = nextService(MyPushIntentService.class.getName());
        // handleIntent runs the service's work on the test thread, so whatever it posts or starts
        // is queued once this returns.
        Robolectric.buildIntentService(MyPushIntentService.class, intent).create().handleIntent();
    }

    /** The next started service of this class, or null; the services started before it are passed over. */
    private Intent nextService(String className) {
        // Each getNextStartedService call removes the intent from the queue, so skipped services
        // are gone and later lookups see only what came after the returned one.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // Assumes every started intent has an explicit component; an implicit one would throw
            // a NullPointerException here.
            if (i.getComponent().getClassName().equals(className)) {
                return i;
            }
        }
        return null;
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity to resumed and visible; the controller is kept so tearDown can
        // close it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Reports a single running task whose top activity is a launcher component, so the app counts
     * as being in the background.
     */
    private static void appInBackground() {
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
    }

    @Test
    public void aNewTemplatePushOpensThePushTemplatePageWhosePlayButtonOpensThePreview() throws Exception {
        // Must come before the push, since the background check happens while the intent service
        // handles it.
        appInBackground();
        pushToIntentService("t1", "{\"type\":\"new-template\",\"recommend_id\":\"1\"}");
        // The notification is looked up at id 1; tapping it must go through MainActivity rather
        // than straight to the template page.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The push-case command follows the notification and must carry the push's recommend_id
        // "1".
        Intent service = nextService(LiveAppService.class.getName());
        assertEquals(LiveAppService.ACTION_PUSH_CASE, service.getAction());
        assertEquals("1", service.getStringExtra(LiveAppService.EXTRA_RECOMMEND_ID));
        // startCommand with flags 0 and startId 1 runs onStartCommand; the service answers
        // asynchronously from the test server, so the test waits until some activity start is
        // queued.
        Robolectric.buildService(LiveAppService.class, service).create().startCommand(0, 1);
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The queued intent is opened as MainActivity; idling the main looper for a second lets
        // its delayed work start the template page.
        open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PushTemplateActivity.class.getName(), page.getComponent().getClassName());
        PushTemplateActivity template = open(PushTemplateActivity.class, page);
        assertEquals("一键制作专属新年贺卡", ((TextView) template.findViewById(R.id.pushTemplate_desc)).getText().toString());
        // The push was counted once as unread while the page is showing.
        assertEquals(1, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());

        // One tap opens the preview of template 1013, marks message t1 read, brings the unread
        // count to 0 and finishes the page.
        template.findViewById(R.id.pushTemplate_play).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1013, GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), Template.class).templateId);
        assertTrue(NotificationMessage.findByMessageId("t1").isRead());
        assertEquals(0, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        assertTrue(template.isFinishing());
    }

    /** In the foreground no notification is posted; only a "new-template" push starts the push case, and 6002 opens nothing. */
    @Test
    public void onlyANewTemplateTheServerHasOpensThePage() throws Exception {
        // Without appInBackground the app counts as foreground, so this system message posts
        // nothing at id 1 and starts no LiveAppService.
        pushToIntentService("s1", "{\"type\":\"system-message\",\"recommend_id\":\"1\"}");
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        assertNull(nextService(LiveAppService.class.getName()));

        // recommend_id 99 is unknown to the server, so the service is started but nothing opens.
        pushToIntentService("t9", "{\"type\":\"new-template\",\"recommend_id\":\"99\"}");
        Intent service = nextService(LiveAppService.class.getName());
        assertNotNull(service);
        Robolectric.buildService(LiveAppService.class, service).create().startCommand(0, 1);
        // Waits a fixed second of wall time so the service's request can come back before
        // asserting that no activity was started.
        long until = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The card is closed before its picture has loaded: the loader's late answer finds the views unbound and passes. */
    @Test
    public void closingTheCardBeforeItsPictureLoadsIsSafe() {
        // The picture URL points at the running test server, so the loader really makes a request
        // whose answer arrives after the screen is gone.
        PushMessage message = GsonUtils.fromJson("{\"img\":\"" + TestServer.start().getBaseUrl()
                + "/qr/s/4001.png?card\"}", PushMessage.class);
        ActivityController<PushTemplateActivity> card = Robolectric.buildActivity(PushTemplateActivity.class,
                PushTemplateActivity.createIntent(app, message, "m1")).setup();
        ImageView picture = (ImageView) card.get().findViewById(R.id.pushTemplate_imageView);
        // Close is tapped and the activity destroyed before the loader has delivered the bitmap.
        card.get().findViewById(R.id.pushTemplate_close).performClick();
        card.pause().stop().destroy();
        // Passes once the loader no longer holds a URI for the view; an exception from the late
        // answer or a timeout fails the test.
        TestServer.await(() -> ImageLoader.getInstance().getLoadingUriForView(picture) == null);
    }
}
