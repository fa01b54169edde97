/*
 * Drives MainActivity's Template tab against TestServer and checks the tab strip, the "more"
 * popup, offline loading from the store, and pruning of the store after a later sync. Each test
 * builds a MainActivity and passes it through openTemplateTab, which clicks the template button
 * and waits until the strip holds as many titles as TABS. State is then read back through
 * tabTitles and titles, which walk the live view and fragment tree. setUp starts the server and
 * clears TemplatePrefs before every test. The later tests rely on categories, templates and
 * TimestampStore values written by one activity still being there for a second activity.
 */
package cn.norvevik.liveapp.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.main.categery.CategoryFragment;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.model.content.CategoryTemplate;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory;
import cn.norvevik.model.content.TimestampStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {

    /**
     * Expected strip titles in order, hot page first. In this data a category page's index equals
     * its category id, so page 3 is 节日祝福 and titles(activity, 3) reads that page's grid.
     */
    private static final List<String> TABS = Arrays.asList("热门", "邀请函", "企业宣传", "节日祝福");

    @Before
    public void setUp() {
        TestServer.start();
        TemplatePrefs.getInstance().clear();
    }

    /** The Template tab holds the hot page and one page per server category; "more" lists them and switches page. */
    @Test
    public void templateTabShowsHotAndCategoryPagesAndMorePopupSwitchesPage() {
        MainActivity activity = openTemplateTab(Robolectric.buildActivity(MainActivity.class).setup());
        // The strip is filled only from the server's category list here, since setUp cleared the
        // stored one.
        assertEquals(TABS, tabTitles(activity));

        activity.findViewById(R.id.more).performClick();
        // popup() asks the application shadow for its latest popup window, so this waits until the
        // click has shown one.
        TestServer.await(() -> popup() != null && popup().isShowing());
        // The popup's tag list is searched by id inside its content view. Index 3 is the fourth
        // tag, which matches the fourth entry of TABS.
        RecyclerView tags = (RecyclerView) popup().getContentView().findViewById(R.id.recyclerView);
        assertEquals("节日祝福", ((TextView) tags.getChildAt(3).findViewById(R.id.tag)).getText().toString());
        // getChildAt counts laid-out children only, so this click relies on all four tags being
        // laid out.
        tags.getChildAt(3).performClick();

        // One tag click both dismisses the popup and moves the pager to that tag's index.
        assertFalse(popup().isShowing());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
        // The page's grid fills asynchronously after the page change, so the size is awaited
        // before the first title is read.
        TestServer.await(() -> titles(activity, 3).size() == 6);
        assertEquals("新年贺卡", titles(activity, 3).get(0));
    }

    /** Categories and their templates are stored, and with no network the tab shows them from the store. */
    @Test
    public void offlineTheTabShowsCategoriesAndTemplatesFromTheStore() {
        // This first, online activity fills the store. It is destroyed before connectivity is cut
        // so that the second activity starts fresh.
        ActivityController<MainActivity> online = Robolectric.buildActivity(MainActivity.class).setup();
        selectPage(openTemplateTab(online), 1);
        TestServer.await(() -> titles(online.get(), 1).size() == 6);
        online.pause().stop().destroy();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection. From here the tabs and templates
        // can only come from what the first activity stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = openTemplateTab(Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals(TABS, tabTitles(offline));
        selectPage(offline, 1);
        TestServer.await(() -> titles(offline, 1).size() == 6);
        // Same titles in the same order as the online grid, which shows that the stored order is
        // kept.
        assertEquals(Arrays.asList("商务会议邀请函", "浪漫婚礼请柬", "新店开业邀请", "生日派对邀请", "毕业典礼邀请", "读书会活动邀请"),
                titles(offline, 1));
    }

    /** The stored update_time is the server's; from an earlier one, ids the server deleted since then leave the store. */
    @Test
    public void idsDeletedSinceTheStoredUpdateTimeLeaveTheStore() {
        // The first sync writes the server's update_time values under the two keys checked below.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        selectPage(openTemplateTab(first), 1);
        TestServer.await(() -> titles(first.get(), 1).size() == 6);
        first.pause().stop().destroy();
        // One key is for the category list; the other is for category 1's template list, with the
        // category id as its suffix.
        assertEquals(1451606450L, TimestampStore.getTimestamp("timestamp_template_categories_request"));
        assertEquals(1451610550L, TimestampStore.getTimestamp("timestamp_category_templates_request_1"));

        // the store as a sync before the server deleted category 4 and template 1019 left it
        TemplateCategory travel = new TemplateCategory();
        // Category 4 and template 1019 are written straight into the store, so the next sync must
        // remove them.
        travel.categoryId = 4;
        travel.name = "旅游";
        TemplateCategory.saveOrMerge(travel);
        Template old = new Template();
        old.templateId = 1019;
        old.title = "旧模板";
        CategoryTemplate.saveForCategory(1, Template.saveOrMerge(old), 9);
        // Both timestamps are rolled back to earlier values. The next requests then ask for
        // changes since these values, and the server's deletions since then apply.
        TimestampStore.putTimestamp("timestamp_template_categories_request", 1451606400L);
        TimestampStore.putTimestamp("timestamp_category_templates_request_1", 1451610500L);

        MainActivity second = openTemplateTab(Robolectric.buildActivity(MainActivity.class).setup());
        // An unchanged TABS shows that category 4 (旅游) left the store, because otherwise it would
        // add a fifth tab.
        assertEquals(TABS, tabTitles(second));
        selectPage(second, 1);
        // The grid can briefly show six items that still include the old template, so both
        // conditions are awaited together.
        TestServer.await(() -> titles(second, 1).size() == 6 && !titles(second, 1).contains("旧模板"));
        // After the sync the stored value is the server's again, not the earlier one written
        // above.
        assertEquals(1451606450L, TimestampStore.getTimestamp("timestamp_template_categories_request"));
    }

    /**
     * Returns only once the strip is full, so callers can use the pager and its pages straight
     * away.
     */
    private static MainActivity openTemplateTab(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        activity.findViewById(R.id.button_template).performClick();
        TestServer.await(() -> tabTitles(activity).size() == TABS.size());
        return activity;
    }

    /**
     * Changing the page makes the ViewPager create that page's fragment, whose grid then loads.
     */
    private static void selectPage(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(page);
    }

    private static List<String> tabTitles(MainActivity activity) {
        // The first child of R.id.table is the strip, with one TextView per tab. If there is no
        // child yet, the null check yields an empty list, which the awaits depend on.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.table)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Titles of the templates in the grid of the category's page. */
    private static List<String> titles(MainActivity activity, int categoryId) {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment && fragment.getView() != null
                    && ((CategoryFragment) fragment).getCategory().categoryId == categoryId) {
                PullToZoomRecyclerViewEx grid = (PullToZoomRecyclerViewEx) fragment.getView().findViewById(R.id.myScrollView);
                // Titles come from the adapter's items, not from laid-out children, so a grid that
                // is only partly laid out still counts all its templates.
                for (Template template : ((CaseListAdapter) grid.getPullRootView().getAdapter()).getItems()) {
                    titles.add(template.title);
                }
            }
        }
        return titles;
    }

    /**
     * The latest popup shown anywhere in the application. It is null before any popup has shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
