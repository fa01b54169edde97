/*
 * Feeds push messages to PushAgent.deliver and click and follows each through the app: the stored
 * NotificationMessage, the unread count in UserInfoPrefs, DataEvents on EventBus, the Mine badge,
 * system notifications, LiveAppService starts and the screen finally opened. Robolectric runs no
 * started service or activity by itself, so each test takes the started intent from the
 * application's shadow and builds it, in the order the app would. The instance registers on
 * EventBus to collect events and keeps every MainActivity controller for tearDown.
 */
package cn.norvevik.liveapp.push;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.a.a_2;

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
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.DataEvent;
import cn.norvevik.liveapp.main.PushTemplateActivity;
import cn.norvevik.liveapp.main.album.AlbumDetailActivity;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.MessageListActivity;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.model.content.NotificationMessage;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the Umeng stand-in delivers them, from MainActivity's PushHelper.initPush on. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    private Application app;
    private final List<DataEvent> events = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Resets the prefs the assertions read, so the unread count, device token and push
        // template id start empty in every test.
        UserInfoPrefs.getInstance().resetEditingScene();
        UserInfoPrefs.getInstance().setDeviceUnreadMessageCount(0);
        UserInfoPrefs.getInstance().setUmengDeviceToken(null);
        TemplatePrefs.getInstance().setPushTemplateId(-1);
        // Registered so onEvent collects every DataEvent; tearDown unregisters it so the bus holds
        // no finished test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            // Each MainActivity goes through pause, stop and destroy in lifecycle order before the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * EventBus calls this by its onEvent name; events are appended in posting order.
     */
    public void onEvent(DataEvent event) {
        events.add(event);
    }

    private MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Builds the message from the id, display type and a raw extra object, with title 新消息 and text
     * 内容 plus the id, and returns what deliver returns so screenAfterTap can pass it to click.
     */
    private a_2 push(String id, String displayType, String extra) throws Exception {
        return PushAgent.getInstance(app).deliver(new JSONObject("{\"msg_id\":\"" + id + "\",\"display_type\":\"" + displayType
                + "\",\"body\":{\"title\":\"新消息\",\"text\":\"内容" + id + "\"},\"extra\":" + extra + "}"));
    }

    /** The next service started with this action; the services started before it are passed over. */
    private Intent nextService(String action) {
        // A one-slot array keeps the match across polls. Each poll drains the started-service
        // queue until a match, so intents with other actions are consumed, not left for later
        // calls.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && found[0] == null; i = shadowOf(app).getNextStartedService()) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void mainActivityEnablesPushStoresTheTokenAndAPushIsStoredCountedAndLightsTheMineBadge() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        // Starting MainActivity enables push and saves the registration id as the device token.
        assertEquals(UmengRegistrar.getRegistrationId(app), UserInfoPrefs.getInstance().getUmengDeviceToken());
        assertFalse(UserInfoPrefs.getInstance().getUmengDeviceToken().isEmpty());
        // The badge is read on the Mine tab and is unselected before any push.
        main.findViewById(R.id.button_mine).performClick();
        ShadowLooper.idleMainLooper();
        View badge = main.findViewById(R.id.message);
        assertFalse(badge.isSelected());

        push("n1", "notification", "{\"type\":\"system-message\",\"content\":\"系统维护通知\"}");
        NotificationMessage stored = NotificationMessage.findByMessageId("n1");
        assertEquals("系统维护通知", stored.content);
        assertEquals("新消息", stored.title);
        assertTrue(stored.isUnread());
        assertEquals(1, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        assertEquals("n1", events.get(0).data.messageId);
        assertEquals("n1", UserInfoPrefs.getInstance().getUmengMessage().messageId);
        assertTrue(badge.isSelected());
        // A notification push also posts exactly one system notification.
        assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());

        // the same message again is neither stored nor counted twice
        push("n1", "notification", "{\"type\":\"system-message\",\"content\":\"系统维护通知\"}");
        assertEquals(1, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        assertEquals(1, events.size());
    }

    /** Before MainActivity replaces it, the handler the application installs hands custom messages to the service. */
    @Test
    public void aCustomMessageGoesThroughTheServiceWhichStoresAndCountsItOnce() throws Exception {
        PushAgent.getInstance(app).enable(null); // push enabled in an earlier run
        // The same custom message goes round twice: deliver, idle so the handler starts the
        // service, take that intent and run the service by hand. It ends stored once and counted
        // once.
        for (int i = 0; i < 2; i++) {
            push("c1", "custom", "{\"type\":\"common-message\",\"content\":\"活动通知\"}");
            ShadowLooper.idleMainLooper();
            Intent intent = nextService(LiveAppService.ACTION_HANDLE_MESSAGE);
            assertEquals(LiveAppService.class.getName(), intent.getComponent().getClassName());
            // Flags 0 and start id 1, as for a first start.
            Robolectric.buildService(LiveAppService.class, intent).create().startCommand(0, 1);
        }
        assertEquals("活动通知", NotificationMessage.findByMessageId("c1").content);
        assertEquals(1, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        assertEquals(1, events.size());
        assertEquals("c1", UserInfoPrefs.getInstance().getUmengMessage().messageId);
    }

    /** Tapping a notification: ClickHandler → LiveAppService → MainActivity → the screen the message names. */
    @Test
    public void tappingANotificationOpensTheScreenOfEachMessageType() throws Exception {
        // MainActivity is started once before any tap.
        startMain(new Intent(app, MainActivity.class));
        assertEquals(PushTemplateActivity.class, screenAfterTap("t1", "{\"type\":\"new-template\",\"recommend_id\":\"1\"}"));
        // The new-template tap saves recommend_id 1 as the push template id and leaves no stored
        // message.
        assertEquals(1, TemplatePrefs.getInstance().getPushTemplateId());
        assertNull(UserInfoPrefs.getInstance().getUmengMessage().messageId);
        assertEquals(AlbumDetailActivity.class, screenAfterTap("a1", "{\"type\":\"album\",\"album_id\":\"2\"}"));
        assertEquals(FeedDetailActivity.class, screenAfterTap("f1", "{\"type\":\"feed\",\"article_id\":\"1\",\"url\":\"http://share.example/article/1\"}"));
        assertEquals(CasePreviewActivity.class, screenAfterTap("k1", "{\"type\":\"case\",\"case_id\":\"1\",\"url\":\"http://share.example/case/1\"}"));
        // a plain message, and a template the server no longer has (6002), open the message centre
        assertEquals(MessageListActivity.class, screenAfterTap("s1", "{\"type\":\"system-message\"}"));
        assertEquals(MessageListActivity.class, screenAfterTap("t9", "{\"type\":\"new-template\",\"recommend_id\":\"99\"}"));
    }

    /**
     * Delivers and clicks a notification, runs the LiveAppService start that follows, waits for
     * the MainActivity it launches, starts that activity from its intent and returns the class of
     * the next activity started. The next started activity is read twice, first for MainActivity
     * and then for the target, so any other start in between would be taken as the target.
     */
    private Class<?> screenAfterTap(String id, String extra) throws Exception {
        PushAgent.getInstance(app).click(push(id, "notification", extra));
        Intent service = nextService(LiveAppService.ACTION_NOTIFICATION);
        assertEquals(LiveAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LiveAppService.class, service).create().startCommand(0, 1);
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        startMain(main);
        // One second of looper time lets MainActivity's posted or delayed forwarding run before
        // the target is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The id is the failure message, naming the push whose screen is missing.
        assertNotNull(id, screen);
        return Class.forName(screen.getComponent().getClassName());
    }
}
