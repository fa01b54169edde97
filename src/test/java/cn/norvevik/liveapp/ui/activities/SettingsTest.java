/*
 * Robolectric tests that drive the settings screen the way a user reaches it. Each test sets up
 * state through TestServer and the prefs singletons, then opens settings with openSettings (main
 * screen, Mine tab, setting icon). It then clicks one row and checks the dialog, started intent,
 * stored rows or prefs that result. setUp runs before every test, so each case starts logged out,
 * with no pending upgrade and no recorded toast. Asynchronous work is waited on with
 * TestServer.await and a condition. The logout test also registers the test instance on the
 * default EventBus, so the ToggleEvent posts land in toggles.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.model.content.Favorite;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.content.PreDownloadRecord;

import com.activeandroid.query.Select;
import com.mechat.mechatlibrary.ConversationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import static cn.norvevik.liveapp.ui.user.profiles.ProfilesFragmentTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the Mine tab's setting icon and each of its items. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Collects every ToggleEvent delivered to onEvent while this instance is registered. Only the
     * logout test registers, so in the other tests the list stays empty.
     */
    private final List<ToggleEvent> toggles = new ArrayList<>();

    @Before
    public void setUp() {
        // Started first, so the Discover feed that openSettings waits for can be loaded.
        TestServer.start();
        // Starting logged out is what makes the log-out row hidden by default. The logout test
        // logs in by itself.
        UserInfoPrefs.getInstance().logout();
        // Clears the upgrade flag, so updateBadgeFollowsPrefs starts from a hidden badge.
        AppInfoPrefs.getInstance().setNeedUpgrade(false);
        // Resets the recorded toast, so getTextOfLatestToast returns null unless this test's own
        // actions show one.
        ShadowToast.reset();
    }

    /**
     * EventBus finds this handler by its onEvent name and ToggleEvent parameter. Each delivery is
     * appended in order, so toggles.get(0) is the first post.
     */
    public void onEvent(ToggleEvent event) {
        toggles.add(event);
    }

    /** Clear cache: the size before, the confirm dialog, then the emptied image cache, no pre-download rows and the toast. */
    @Test
    public void clearCacheEmptiesImageCacheAndPreDownloadRecords() throws Exception {
        // Stores a 5 * 1024 = 5120 byte entry in the image disk cache, so the shown cache size is
        // not zero and is given in KB.
        ImageLoader.getInstance().getDiskCache().save("http://img.example/a.jpg", new ByteArrayInputStream(new byte[5 * 1024]), null);
        // One pre-download record, so the clear must also delete database rows. The count of zero
        // below checks this.
        PreDownloadRecord.markDownloaded(1001);
        SettingsActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.cache_size_tv);
        // The size label fills in asynchronously, so the test waits for a KB value before
        // clearing.
        TestServer.await(() -> size.getText().toString().endsWith("KB"));

        // The first tap only opens a confirm dialog carrying the clear-cache alert text. Nothing
        // is cleared until the confirm button is tapped.
        settings.findViewById(R.id.clear_cache).performClick();
        assertNotNull(textOf(ShadowDialog.getLatestDialog(), settings.getString(R.string.settings_clear_cache_alert)));
        textOf(ShadowDialog.getLatestDialog(), "确认清除").performClick();

        // The label no longer ending in KB marks the clear as finished. Only after that are the
        // cache entry and the rows checked.
        TestServer.await(() -> !size.getText().toString().endsWith("KB"));
        assertNull(ImageLoader.getInstance().getDiskCache().get("http://img.example/a.jpg"));
        assertEquals(0, new Select().from(PreDownloadRecord.class).count());
        // The cleared message is looked up in the latest dialog, not in the toast record.
        assertNotNull(textOf(ShadowDialog.getLatestDialog(), settings.getString(R.string.lbl_cache_cleared)));
    }

    /** Check update: the check on opening stays silent, and the badge follows AppInfoPrefs both ways. */
    @Test
    public void updateBadgeFollowsPrefs() {
        SettingsActivity settings = openSettings();
        View badge = settings.findViewById(R.id.update_icon);
        // Opening settings runs an update check. With no upgrade pending, that check must not show
        // any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, badge.getVisibility());
        // The flag is changed while the screen stays open. So the badge must react to the prefs
        // change itself, not to a reopen.
        AppInfoPrefs.getInstance().setNeedUpgrade(true);
        TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
        // Clearing the flag must hide the badge again, which covers both directions.
        AppInfoPrefs.getInstance().setNeedUpgrade(false);
        TestServer.await(() -> badge.getVisibility() == View.GONE);
    }

    /** Feedback: ChatServiceHelper opens the customer-service conversation. */
    @Test
    public void feedbackOpensConversation() {
        SettingsActivity settings = openSettings();
        // return_option is the feedback row. Its click must leave the conversation activity as the
        // next recorded start.
        settings.findViewById(R.id.return_option).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** About shows the version and copies the WeChat account id. */
    @Test
    public void aboutShowsVersionAndCopiesWeixinId() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.toAbout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // The About screen is built from the captured intent, because Robolectric records started
        // activities but does not launch them.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("V3.3.3", ((TextView) about.findViewById(R.id.edit_banben)).getText().toString());
        // Tapping the account row copies the id to the clipboard and shows a confirming toast.
        // Both are checked below.
        about.findViewById(R.id.weixin_Common_Number).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_official_account", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Share the app starts SharedActivity; welcome pages replay the guide, whose button closes it. */
    @Test
    public void shareStartsSharedActivityAndWelcomePageReplaysGuide() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.toShare).performClick();
        assertEquals(SharedActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Runs whatever the share click posted to the main looper before the next row is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.welcome_page).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuidePreActivity.class.getName(), next.getComponent().getClassName());
        // The guide screen hosts GuideFragment in container_id. Its button finishes the guide
        // activity.
        GuidePreActivity guide = Robolectric.buildActivity(GuidePreActivity.class, next).setup().get();
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.container_id) instanceof GuideFragment);
        guide.findViewById(R.id.guide_btn).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Log out removes the push alias and the favourites, posts ToggleEvent(false) and closes; settings then has no log-out row. */
    @Test
    public void logoutRemovesAliasAndFavouritesAndPostsToggleFalse() {
        // Logs in through TestServer, so the log-out row is visible and a user id exists for the
        // push alias.
        TestServer.logIn("13800000000", "123456");
        // An alias under the user id, so the test can see logout empty the alias list for
        // ALIAS_TAG.
        PushHelper.addAlias(String.valueOf(UserInfoPrefs.getInstance().getUserId()));
        // A saved favourite row, so the test can check that logout deletes favourites.
        Favorite favorite = new Favorite();
        favorite.favoriteId = 7;
        favorite.save();
        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_out).getVisibility());

        // Registering only around the click limits toggles to what the logout posts. The finally
        // block unregisters even if the click throws, so no later test is left with a registered
        // instance.
        EventBus.getDefault().register(this);
        try {
            settings.findViewById(R.id.login_out).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(UserInfoPrefs.getInstance().isLogin());
        assertTrue(PushAgent.getInstance(settings).aliases.get(PushHelper.ALIAS_TAG).isEmpty());
        assertEquals(0, new Select().from(Favorite.class).count());
        // Exactly one event is expected. A duplicate post would make the size 2.
        assertEquals(1, toggles.size());
        assertFalse(toggles.get(0).flag);
        assertTrue(settings.isFinishing());
        // A second settings screen, opened through main again, must hide the row now that the
        // prefs say logged out.
        assertEquals(View.GONE, openSettings().findViewById(R.id.login_out).getVisibility());
    }

    /** The Mine tab's setting icon, as the user reaches it from the main screen. */
    private static SettingsActivity openSettings() {
        // Follows the user's path and asserts each step. It builds MainActivity, waits for stored
        // feed rows and taps the Mine tab. It then waits for the setting icon, taps it and builds
        // SettingsActivity from the captured intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Discover feed is stored first (see the report: the Mine tab's load can deadlock with it in the ActiveAndroid stand-in)
        TestServer.await(() -> !FeedListItem.listAll().isEmpty());
        main.findViewById(R.id.button_mine).performClick();
        // The Mine tab's view exists only after the tab switch, so the setting icon is awaited
        // rather than looked up at once.
        TestServer.await(() -> main.findViewById(R.id.setting) != null);
        main.findViewById(R.id.setting).performClick();
        // Takes the oldest unread started-activity intent. The assert fails if some other activity
        // was started before settings.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }
}
