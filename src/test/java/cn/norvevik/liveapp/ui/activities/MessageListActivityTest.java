/*
 * Covers the message centre: pushes delivered through PushAgent are stored as NotificationMessage
 * rows that MessageListActivity lists. Tapping a row asks the test server for the template, album,
 * case or article it names and opens the matching screen, or shows a prompt when the server no
 * longer has it. setUp clears the editing scene, the unread counter and the stored push message,
 * then calls PushHelper.initPush so delivered pushes are handled. Tests check the started activity
 * and its extras, the stored message's read flag and the device unread count.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.main.album.AlbumDetailActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.liveapp.ui.feed.FeedListFragmentTest;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.entity.CaseModel;

import static cn.norvevik.liveapp.TestServer.promptText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre lists the pushed messages and a tap opens what the message names. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        UserInfoPrefs.getInstance().resetEditingScene();
        UserInfoPrefs.getInstance().setDeviceUnreadMessageCount(0);
        // Clears the push message kept in the prefs, so nothing carried over from an earlier test
        // is handled here.
        UserInfoPrefs.getInstance().setUmengMessage(null);
        // Runs after the prefs are reset so pushes in the test are received and counted from zero.
        PushHelper.initPush(app);
    }

    /** Stops what the test opened, so that no screen of it stays subscribed to the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Drains the main looper so the screen's loading and adapter updates are done before its
        // views are read.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** A push as the push stand-in delivers it; extra is the payload the app parses. */
    private void push(String id, String extra) throws Exception {
        // The row text becomes "内容" + id, which tap matches on.
        PushAgent.getInstance(app).deliver(new JSONObject("{\"msg_id\":\"" + id
                + "\",\"body\":{\"title\":\"消息\",\"text\":\"内容" + id + "\"},\"extra\":" + extra + "}"));
    }

    private MessageListActivity openList() {
        return open(MessageListActivity.class, new Intent(app, MessageListActivity.class));
    }

    private static View row(MessageListActivity list, int position) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.messageRecyclerView);
        // Only laid-out positions have a view holder; for an off-screen position this returns null
        // and the call throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of this push and waits until an activity opens or a prompt shows. */
    private Intent tap(MessageListActivity list, String id) {
        // Resetting toasts first lets the wait below tell a new prompt from an older one.
        ShadowToast.reset();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.messageRecyclerView);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Matches the exact text "内容" + id, so a row shown with a prefix, as system messages
            // are, is never tapped this way.
            if (((TextView) row(list, i).findViewById(R.id.contentView)).getText().toString().equals("内容" + id)) {
                row(list, i).performClick();
            }
        }
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Returns null when the wait ended on a prompt rather than an activity, which the
        // missing-template test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mineTabMessageIconListsTheStoredMessagesAndLeavingClearsTheUnreadCount() throws Exception {
        push("m1", "{\"type\":\"system-message\"}");
        push("m2", "{\"type\":\"common-message\"}");
        // Each of the two pushes adds one to the device unread count.
        assertEquals(2, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.button_mine).performClick();
        ShadowLooper.idleMainLooper();
        View badge = main.findViewById(R.id.message);
        // The message icon on the Mine tab is selected while unread messages exist.
        assertTrue(badge.isSelected());

        badge.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity list = open(MessageListActivity.class, intent);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.messageRecyclerView);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
        // Row order is not asserted, so both texts are joined and searched; the system message
        // shows with its prefix.
        String texts = ((TextView) row(list, 0).findViewById(R.id.contentView)).getText() + "|"
                + ((TextView) row(list, 1).findViewById(R.id.contentView)).getText();
        assertTrue(texts, texts.contains("【系统】内容m1") && texts.contains("内容m2"));

        // Leaving the list marks its messages read, zeroes the count and unselects the icon on the
        // main screen that stays open.
        list.findViewById(R.id.returnBack).performClick();
        assertTrue(list.isFinishing());
        assertEquals(0, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        assertTrue(NotificationMessage.findByMessageId("m1").isRead());
        assertFalse(badge.isSelected());
    }

    @Test
    public void mainActivityWithTheMessageListExtraOpensTheListWhichShowsItsEmptyText() {
        // The extra makes MainActivity start the list itself after a delay, hence the one-second
        // idle.
        open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("action_navigate_to_message_list", true));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity list = open(MessageListActivity.class, intent);
        // No pushes in this test, so the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    /** A push arriving while the list is open goes on top; a plain message is not counted as unread then. */
    @Test
    public void aPushArrivingWhileTheListIsOpenGoesOnTop() throws Exception {
        push("m1", "{\"type\":\"common-message\"}");
        MessageListActivity list = openList();
        // Pushed while the list is open; the list puts it at position 0.
        push("m2", "{\"type\":\"system-message\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.messageRecyclerView)).getAdapter().getItemCount());
        assertEquals("【系统】内容m2", ((TextView) row(list, 0).findViewById(R.id.contentView)).getText().toString());
        // After two pushes, one of them while the list was open, the count is only 1.
        assertEquals(1, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
    }

    @Test
    public void aNewTemplateMessageFetchesTheRecommendedTemplateAndOpensItsPreview() throws Exception {
        // The server knows recommendation 1 and answers with template 1013.
        push("t1", "{\"type\":\"new-template\",\"recommend_id\":\"1\"}");
        MessageListActivity list = openList();
        Intent preview = tap(list, "t1");
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Template template = GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), Template.class);
        assertEquals(1013, template.templateId);
        NotificationMessage stored = NotificationMessage.findByMessageId("t1");
        assertTrue(stored.isRead());
        // The template id fetched for the recommendation is written back into the stored message.
        assertEquals(1013, stored.recommendTemplateId);
        assertEquals(0, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        // The only row is at position 0 and shows as selected after the tap.
        assertTrue(row(list, 0).isSelected());
    }

    /** 6002 for a recommendation or an album the server no longer has: its prompt, nothing opens. */
    @Test
    public void aTemplateOrAlbumTheServerNoLongerHasShowsItsPrompt() throws Exception {
        // The server knows neither id 99 and refuses both lookups.
        push("t9", "{\"type\":\"new-template\",\"recommend_id\":\"99\"}");
        push("a9", "{\"type\":\"album\",\"album_id\":\"99\"}");
        MessageListActivity list = openList();
        // tap returns null because only a prompt appeared.
        assertNull(tap(list, "t9"));
        assertEquals("模板不存在或已下线", promptText());
        assertNull(tap(list, "a9"));
        assertEquals("专辑不存在或已下线", promptText());
        // Failed lookups leave the messages unread and the count at 2.
        assertFalse(NotificationMessage.findByMessageId("t9").isRead());
        assertEquals(2, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
    }

    @Test
    public void anAlbumMessageFetchesTheAlbumAndOpensItsDetail() throws Exception {
        push("a1", "{\"type\":\"album\",\"album_id\":\"1\"}");
        Intent detail = tap(openList(), "a1");
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The album detail receives the message id as well as the album JSON.
        assertEquals("a1", detail.getStringExtra(AlbumDetailActivity.EXTRA_MESSAGE_ID));
        assertEquals("新春贺卡合集", GsonUtils.fromJson(detail.getStringExtra(AlbumDetailActivity.EXTRA_ALBUM_JSON), SceneAlbum.class).title);
        assertTrue(NotificationMessage.findByMessageId("a1").isRead());
        assertEquals(0, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
    }

    /** A case opens its preview, an article its page; each counts a read at the server. */
    @Test
    public void caseAndArticleMessagesOpenTheirScreenAndCountTheRead() throws Exception {
        // The server's read count for case 2 is taken before the tap, so the wait below looks for
        // exactly one more.
        int caseReads = FeedListFragmentTest.reads(true, 2);
        push("c2", "{\"type\":\"case\",\"case_id\":\"2\",\"url\":\"http://share.example/case/2\"}");
        MessageListActivity list = openList();
        Intent preview = tap(list, "c2");
        assertEquals(CasePreviewActivity.class.getName(), preview.getComponent().getClassName());
        CaseModel model = GsonUtils.fromJson(preview.getStringExtra(CasePreviewActivity.EXTRA_CASE_MODEL), CaseModel.class);
        assertEquals(2, model.caseId);
        assertEquals("http://share.example/case/2", model.caseUrl);
        assertTrue(NotificationMessage.findByMessageId("c2").isRead());
        assertEquals(0, UserInfoPrefs.getInstance().getDeviceUnreadMessageCount());
        TestServer.await(() -> FeedListFragmentTest.reads(true, 2) == caseReads + 1);
        // Finishing the list lets the next openList start fresh; both lists are still destroyed in
        // tearDown.
        list.finish();

        // The same before-and-after count is taken for article 3.
        int articleReads = FeedListFragmentTest.reads(false, 3);
        push("f3", "{\"type\":\"feed\",\"article_id\":\"3\",\"url\":\"http://share.example/article/3\"}");
        list = openList();
        Intent article = tap(list, "f3");
        assertEquals(FeedDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://share.example/article/3", article.getStringExtra(FeedDetailActivity.EXTRA_FEED_URL));
        TestServer.await(() -> FeedListFragmentTest.reads(false, 3) == articleReads + 1);
    }
}
