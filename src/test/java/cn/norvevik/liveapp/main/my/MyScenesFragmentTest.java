/*
 * Drives MainActivity under Robolectric to the Mine tab and checks what MyScenesFragment shows on
 * its three pages and tab counts, and which activity a tap starts. A test that needs a user logs
 * in through TestServer before the activity is built, so the tab opens as that user. The private
 * helpers reach through the fragment's pager adapter, page fragments and tab views to find a list,
 * an empty prompt, a row or a count. TestServer.await is given a condition and is used to wait
 * until loaded data has reached those views before anything is asserted.
 */
package cn.norvevik.liveapp.main.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.model.content.MyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's three pages (phone, drafts, PC) of MyScenesFragment, logged in as a user of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class MyScenesFragmentTest {

    /**
     * Logout and resetEditingScene run before every test, so a login or editing scene left by an
     * earlier test cannot change what the tab shows.
     */
    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        UserInfoPrefs.getInstance().resetEditingScene();
    }

    /** The demo user's PC scene comes from user/app/list into the PC page, MyScene and the counts; a tap opens the preview. */
    @Test
    public void mineTabListsThePcSceneFromTheServerAndATapOpensThePreview() {
        // Logging in before MainActivity is built means the Mine tab opens as this user rather
        // than as a guest.
        TestServer.logIn("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyScenesFragment mine = openMineTab(main);
        RecyclerView pc = list(mine, 2);
        // The PC page fills from the network, so the row is awaited by its title before any count
        // is read; the count assertions below rely on that load having finished.
        TestServer.await(() -> row(pc, "公司介绍（电脑制作）") != null);

        // The PC count kept in UserInfoPrefs and the label on tab 2 both read 1, matching the
        // single PC scene; the phone tab only has to agree with whatever phone count prefs hold,
        // since that number is not fixed by this test.
        assertEquals(1, UserInfoPrefs.getInstance().getScenesCountPc());
        assertEquals("1", tabCount(mine, 2));
        assertEquals(String.valueOf(UserInfoPrefs.getInstance().getScenesCountPhone()), tabCount(mine, 0));
        // The loaded scene is also stored as a MyScene row, found by user id 1 and template id
        // 4001, and marked as made on PC.
        assertEquals(MyScene.CREATE_BY_PC, MyScene.findByUserAndTemplate(1, 4001).createBy);

        // Clearing earlier intents makes getNextStartedActivity below return the one started by
        // the tap, not one started during setup.
        shadowOf(main).clearNextStartedActivities();
        row(pc, "公司介绍（电脑制作）").performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The tap must pass preview type 1 and a scene JSON containing app_id 4001 to
        // PreviewActivity.
        assertEquals(1, preview.getIntExtra(PreviewActivity.EXTRA_PREVIEW_TYPE, 0));
        assertTrue(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE).contains("\"app_id\":4001"));
    }

    /** Logged out, the phone and PC pages ask for a login, the counts are 0, and the name opens the login screen. */
    @Test
    public void loggedOutThePagesAskForALoginAndTheNameOpensTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyScenesFragment mine = openMineTab(main);
        // No load is expected while logged out, so the wait is given a condition that already
        // holds.
        TestServer.await(() -> true);

        assertEquals("点击登录", mine.nickname.getText().toString());
        assertEquals("0", tabCount(mine, 0));
        assertEquals("0", tabCount(mine, 2));
        // The phone and PC pages show the login prompt, while the drafts page shows its own empty
        // text even when logged out.
        assertEquals("登录后才能查看你的场景", emptyPrompt(mine, 0));
        assertEquals("登录后才能查看你的场景", emptyPrompt(mine, 2));
        assertEquals("草稿箱是空的", emptyPrompt(mine, 1));

        // The nickname, reading 点击登录 while logged out, acts as the login button.
        mine.nickname.performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A draft kept on the device is listed under 草稿 with its count, and a tap opens the maker on it (startWithDraft). */
    @Test
    public void aDraftIsListedUnderDraftsAndOpensTheMaker() {
        TestServer.logIn("13800000000", "123456");
        // Builds a local draft owned by the logged-in user and saves it before the activity
        // exists, so the drafts page finds it on its first load.
        MyScene draft = new MyScene();
        draft.appId = 1451800001;
        draft.userId = UserInfoPrefs.getInstance().getUserId();
        draft.createBy = MyScene.CREATE_BY_LOCAL;
        draft.state = 2;
        draft.title = "未完成的请柬";
        draft.updateTime = System.currentTimeMillis() / 1000;
        draft.save();
        // Brings the prefs drafts count in line with the saved rows, so the tab label checked
        // below can equal MyScene.countLocal().
        UserInfoPrefs.getInstance().setScenesCountDraft(MyScene.countLocal());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyScenesFragment mine = openMineTab(main);
        RecyclerView drafts = list(mine, 1);
        TestServer.await(() -> row(drafts, "未完成的请柬") != null);
        assertEquals(String.valueOf(MyScene.countLocal()), tabCount(mine, 1));

        shadowOf(main).clearNextStartedActivities();
        row(drafts, "未完成的请柬").performClick();
        Intent maker = shadowOf(main).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        // The draft's appId reaches the maker both as the long EXTRA_DRAFT_ID and as the int
        // EXTRA_APP_ID, and the live data JSON carries the draft's title.
        assertEquals(1451800001L, maker.getLongExtra(MakerActivity.EXTRA_DRAFT_ID, -1));
        assertEquals(1451800001, maker.getIntExtra(MakerActivity.EXTRA_APP_ID, 0));
        assertTrue(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA).contains("未完成的请柬"));
    }

    /**
     * Clicks the Mine button and waits until a fragment is registered under MyScenesFragment's
     * class name as its tag; only after that wait can the lookup below return a non-null fragment.
     */
    private static MyScenesFragment openMineTab(MainActivity main) {
        main.findViewById(R.id.button_mine).performClick();
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag(MyScenesFragment.class.getName()) != null);
        return (MyScenesFragment) main.getSupportFragmentManager().findFragmentByTag(MyScenesFragment.class.getName());
    }

    /** Page 0 phone scenes, 1 drafts, 2 PC scenes. */
    private static RecyclerView list(MyScenesFragment mine, int page) {
        // The pager adapter's item for the page is cast to PageItemFragment, and the list is the
        // refreshable view inside its pull-to-refresh wrapper.
        PageItemFragment item = (PageItemFragment) ((MyScenesFragment.MyPagerAdapter) mine.viewPager.getAdapter()).getItem(page);
        return item.pullToRefreshRecyclerView.getRefreshableView();
    }

    /**
     * Asserts the page's empty view is visible before reading its text, so a page that has rows
     * fails here rather than returning hidden text.
     */
    private static String emptyPrompt(MyScenesFragment mine, int page) {
        View pageView = ((MyScenesFragment.MyPagerAdapter) mine.viewPager.getAdapter()).getItem(page).getView();
        assertEquals(View.VISIBLE, pageView.findViewById(R.id.emptyView).getVisibility());
        return ((TextView) pageView.findViewById(R.id.empty_textView)).getText().toString();
    }

    /** The row of the list showing the title, or null. */
    private static View row(RecyclerView list, String title) {
        // Only the list's current child views are checked, not its adapter items, so a row that
        // has not been laid out yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the count as the text of the view with id text inside the tab, for example "1".
     */
    private static String tabCount(MyScenesFragment mine, int page) {
        return ((TextView) mine.tabsLayout.getTabAt(page).findViewById(R.id.text)).getText().toString();
    }
}
