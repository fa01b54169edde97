/*
 * Runs the page library picker against MakerActivity: a story is built as JSON, the maker opens on
 * it, the popup's first item starts AddTemplatePageActivity for result, and the test builds that
 * activity from the captured intent and returns its result with receiveResult. The picker's tabs
 * come from categories, and each tab's TemplatePageFragment comes from a page list; the story's
 * app_id changes which tabs appear. Other checks cover the copies kept in TemplateCategory2 and
 * CategoryTemplatePage when the network is off, the fifteen-page limit, and the maker closing when
 * the picker is cancelled on an empty story.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.liveapp.make.templatepage.AddTemplatePageActivity;
import cn.norvevik.liveapp.make.templatepage.TemplatePageFragment;
import cn.norvevik.liveapp.make.widget.sticky.SectionAdapter;
import cn.norvevik.model.content.CategoryTemplatePage;
import cn.norvevik.model.content.TemplateCategory2;

import com.mutablepageradapter.MutableStatePagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page library (request 12) lists tplpage/category and tplpage/pagelist, caches them, and the maker inserts the chosen page. */
@RunWith(RobolectricTestRunner.class)
public class AddTemplatePageTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Builds a story JSON whose data array has one entry per page, with page_order counting up
     * from 0 and a single text layer reading 第N页; commas go only between entries, so pages 0 gives
     * an empty array. For example, story(0, 2) yields two pages reading 第1页 and 第2页.
     */
    private static String story(int appId, int pages) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            data.append(i > 0 ? "," : "").append("{\"page_order\":").append(i).append(",\"bgColor\":\"#FFFFFF\",\"comList\":[")
                    .append("{\"type\":\"singletext\",\"attrs\":{\"left\":\"60px\",\"top\":\"120px\",\"width\":\"520px\",\"height\":\"120px\",\"zIndex\":1},")
                    .append("\"data\":{\"content\":\"第").append(i + 1).append("页\",\"fontSize\":\"36px\",\"color\":\"#333333\"}}]}");
        }
        return "{\"app_id\":" + appId + ",\"title\":\"页面库\",\"data\":[" + data + "]}";
    }

    private static MakerActivity openMaker(String story) {
        Intent intent = MakerActivity.createIntentForData(story).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        // The model is filled in after setup, so the maker can be used only once it is non-null.
        TestServer.await(() -> maker.model != null);
        return maker;
    }

    /** Taps the maker's add button and the popup's first item, 场景页. */
    private static ShadowActivity.IntentForResult openPageMenu(MakerActivity maker) {
        maker.findViewById(R.id.add).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The child at index 0 of the popup's content is the page item.
        items.getChildAt(0).performClick();
        return shadowOf(maker).getNextStartedActivityForResult();
    }

    /** The list of the picker's tab, once the tabs show the given count and that tab's pages have arrived. */
    private static RecyclerView pageList(AddTemplatePageActivity picker, int tabs, int tab) {
        ViewPager pager = (ViewPager) picker.findViewById(R.id.view_pager);
        // The tab count is awaited first because the tabs fill from the network; getItem on the
        // mutable adapter then gives the wanted tab's fragment, whose view and data must also be
        // ready.
        TestServer.await(() -> pager.getAdapter().getCount() == tabs);
        TemplatePageFragment fragment = (TemplatePageFragment) ((MutableStatePagerAdapter) pager.getAdapter()).getItem(tab);
        TestServer.await(() -> fragment.getView() != null && fragment.isDataLoaded());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // Laying the list out inside the wait is what creates child rows to click; the 1080 by
        // 4000 box only gives the layout a size to work in.
        TestServer.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0;
        });
        return list;
    }

    private static String tabText(AddTemplatePageActivity picker, int tab) {
        // The TabLayout has id table; String.valueOf turns the tab's CharSequence into a String,
        // giving "null" if the tab has no text.
        return String.valueOf(((TabLayout) picker.findViewById(R.id.table)).getTabAt(tab).getText());
    }

    @Test
    public void pickedLibraryPageIsInsertedAfterTheCurrentPage() throws Exception {
        // A two-page story with app_id 0 gets three tabs, the first of which is 结尾.
        MakerActivity maker = openMaker(story(0, 2));
        ShadowActivity.IntentForResult request = openPageMenu(maker);
        assertEquals(MakerActivity.REQUEST_ADD_PAGE, request.requestCode);
        AddTemplatePageActivity picker = Robolectric.buildActivity(AddTemplatePageActivity.class, request.intent).setup().get();

        RecyclerView list = pageList(picker, 3, 0);
        assertEquals("结尾", tabText(picker, 0));
        // Clicking the first page finishes the picker with RESULT_OK and puts the page JSON, whose
        // tplpageid is p1302, in EXTRA_SCENE_PAGE_DATA.
        list.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String page = shadowOf(picker).getResultIntent().getStringExtra(MakerActivity.EXTRA_SCENE_PAGE_DATA);
        assertEquals("p1302", new JSONObject(page).getString("tplpageid"));
        shadowOf(maker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The new page goes in right after the current page 0, so it lands at index 1, the pager
        // shows it, and its first TextItem holds the library page's text.
        assertEquals(3, maker.model.pages.size());
        assertEquals(1, maker.viewPager.getCurrentItem());
        assertEquals("联系我们 400-000-0000", ((TextItem) maker.model.pages.get(1).components.stream()
                .filter(layer -> layer instanceof TextItem).findFirst().get()).content);
        // After the insert every page's pageOrder equals its index, so the old second page has
        // moved from order 1 to order 2.
        for (int i = 0; i < 3; i++) {
            assertEquals(i, maker.model.pages.get(i).pageOrder);
        }
    }

    @Test
    public void templateTabListsTheTemplatesOwnPages() throws Exception {
        // With app_id 1001 the picker gets a fourth tab, 默认, listing that template's own pages,
        // and the picked page carries case_id 1001.
        MakerActivity maker = openMaker(story(1001, 1));
        AddTemplatePageActivity picker = Robolectric.buildActivity(AddTemplatePageActivity.class, openPageMenu(maker).intent).setup().get();

        RecyclerView list = pageList(picker, 4, 0);
        assertEquals("默认", tabText(picker, 0));
        list.getChildAt(0).performClick();

        String page = shadowOf(picker).getResultIntent().getStringExtra(MakerActivity.EXTRA_SCENE_PAGE_DATA);
        assertEquals(1001, new JSONObject(page).getInt("case_id"));
    }

    @Test
    public void cachedCategoriesAndPagesShowOfflineWithTheirTitles() {
        MakerActivity maker = openMaker(story(0, 1));
        // The first open fetches and stores three categories, plus two pages for the first
        // category.
        pageList(Robolectric.buildActivity(AddTemplatePageActivity.class, openPageMenu(maker).intent).setup().get(), 3, 0);
        List<TemplateCategory2> categories = TemplateCategory2.listAll();
        assertEquals(3, categories.size());
        assertEquals(2, CategoryTemplatePage.listByCategory(categories.get(0).id).size());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next picker has to build its three tabs and two pages from
        // the stored rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AddTemplatePageActivity offline = Robolectric.buildActivity(AddTemplatePageActivity.class, openPageMenu(maker).intent).setup().get();
        RecyclerView list = pageList(offline, 3, 0);
        assertEquals(2, list.getAdapter().getItemCount());

        // The list's adapter is a SectionAdapter; binding a header for position 0 by hand shows
        // the cached category title 结尾, which is what the sticky header displays.
        SectionAdapter<RecyclerView.ViewHolder> sections = (SectionAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder header = sections.onCreateHeaderViewHolder(new FrameLayout(offline));
        sections.onBindHeaderViewHolder(header, 0);
        assertEquals("结尾", ((TextView) header.itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void fifteenPagesAreTheLimitAndCancellingOnAnEmptyStoryClosesTheMaker() {
        // On a fifteen-page story the page item shows a toast and starts no picker.
        MakerActivity full = openMaker(story(0, 15));
        full.findViewById(R.id.add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals("场景最多15页哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivityForResult());

        // A story with no pages still opens the picker; cancelling it with no data finishes that
        // maker, while the full maker stays open.
        MakerActivity empty = openMaker(story(0, 0));
        ShadowActivity.IntentForResult request = openPageMenu(empty);
        shadowOf(empty).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(empty.isFinishing());
        assertFalse(full.isFinishing());
    }
}
