/*
 * Checks the Discover tab's article list inside MainActivity. setUp finds FeedListFragment among
 * the child fragments of the fragment in fragmentContainer_main, then waits until the RecyclerView
 * holds the banner header plus at least one article. Tests tap rows, banner slides and case cells
 * and check the started intent and that the server's read count rose. Other tests drive paging
 * through onPullUpToRefresh and onPullDownToRefresh, simulate going offline, and publish a
 * campaign through MarketingHelper. Read counts come from reads, which queries the server's feed
 * list directly instead of trusting the screen.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetFeedListItemsRequest;
import cn.norvevik.liveapp.network.response.GetFeedListItemsResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.widget.FeedInfoView;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.entity.Article;

import com.zxinsight.MarketingHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover tab's article page (FeedListFragment) as MainActivity shows it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedListFragmentTest {

    /**
     * Set by setUp for each test; list is the RecyclerView inside the pull-to-refresh
     * feedListView.
     */
    private MainActivity activity;
    private FeedListFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment feedFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_main);
        for (Fragment child : feedFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof FeedListFragment) {
                fragment = (FeedListFragment) child;
            }
        }
        list = (RecyclerView) fragment.feedListView.getRefreshableView();
        // Both conditions are needed: the adapter may hold items not yet laid out, and tests call
        // getChildAt(1) right away.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
    }

    @Test
    public void discoverTabListsArticlesAndOpeningOneCountsARead() {
        // the banner header, then the newest article
        assertEquals(FeedListAdapter.TYPE_HEADER, list.getAdapter().getItemViewType(0));
        FeedInfoView newest = (FeedInfoView) list.getChildAt(1);
        assertEquals("给场景选一首合适的音乐", ((TextView) newest.findViewById(R.id.feedTitle)).getText().toString());
        // Read count shown before the tap; the server's count for article 5 must become this plus
        // one, so a shown 12 ends the await at 13.
        int shownReads = Integer.parseInt(((TextView) newest.findViewById(R.id.readCount)).getText().toString());

        newest.performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra(FeedDetailActivity.EXTRA_FEED_ID, 0));
        assertTrue(started.getStringExtra(FeedDetailActivity.EXTRA_FEED_URL).endsWith("/article/5"));
        TestServer.await(() -> reads(false, 5) == shownReads + 1);
    }

    @Test
    public void pullUpAppendsOlderArticlesUntilNoneAreLeft() {
        // the first page holds the header and the server's page of 10; the next one is older than the last shown
        assertEquals(11, list.getAdapter().getItemCount());
        fragment.onPullUpToRefresh(fragment.feedListView);
        // One pull-up appends a single older article, making 12, and the view is scrolled to
        // position 11 so that row is attached before lastTitle reads it.
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        TestServer.await(() -> lastTitle().equals("照片墙的排版思路"));

        // nothing older: the list stays as it is; pulling down reloads the first page
        fragment.onPullUpToRefresh(fragment.feedListView);
        // A second pull-up finds nothing older, so the test waits for the refresh indicator to
        // stop and checks the count is still 12. Pulling down then replaces everything with the
        // first page, back to 11.
        TestServer.await(() -> !fragment.feedListView.isRefreshing());
        assertEquals(12, list.getAdapter().getItemCount());
        fragment.onPullDownToRefresh(fragment.feedListView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void offlineTheFirstPageComesFromWhatWasStored() {
        fragment.onPullUpToRefresh(fragment.feedListView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);
        // Setting the active network info to null makes ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        fragment.onPullDownToRefresh(fragment.feedListView);

        // the stored first page (older pages are not stored), with no request made
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("网络未连接，请检查网络设置", lastPrompt());
    }

    @Test
    public void campaignUpdateReloadsTheListWithTheCampaignSlideThatOpensItsLink() {
        // the server's two banners, then the campaign once MagicWindow publishes it
        assertEquals("/2", slideCount());
        // Registers a campaign with MarketingHelper for this activity; the update broadcast that
        // follows makes the list reload with it as a third slide.
        MarketingHelper.currentMarketing(activity).put("XQEF2Y86", "夏日活动", "http://127.0.0.1/img/c_FF8800.png", "http://campaign.example/summer");

        activity.sendBroadcast(new Intent("com.magicwindow.marketing.update.MW_MESSAGE"));

        // totalCountView shows a slash and the slide total, so "/2" becomes "/3" once the reload
        // includes the campaign.
        TestServer.await(() -> slideCount().equals("/3"));
        slide("3").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A campaign slide opens its link with ACTION_VIEW instead of an in-app screen.
        assertEquals("http://campaign.example/summer", opened.getDataString());
    }

    @Test
    public void bannerSlidesOpenTheirCaseOrArticleAndCountTheRead() {
        // the newest banner first: the case, then the article
        slide("1").performClick();
        // Slide 1 is a case banner. It opens CasePreviewActivity with the case as JSON in
        // EXTRA_CASE_MODEL, checked here by its case_id.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CasePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra(CasePreviewActivity.EXTRA_CASE_MODEL).contains("\"case_id\":1"));

        // The server's count for article 1 is taken before tapping slide 2, so the await can
        // compare against it plus one.
        int reads = reads(false, 1);
        slide("2").performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra(FeedDetailActivity.EXTRA_FEED_ID, 0));
        TestServer.await(() -> reads(false, 1) == reads + 1);
    }

    @Test
    public void caseInTheListOpensThePreviewAndCountsTheRead() {
        int reads = reads(true, 3);
        // Child 2 of the list is a row of cases, and its case1 cell is case 3.
        list.getChildAt(2).findViewById(R.id.case1).performClick();

        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CasePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra(CasePreviewActivity.EXTRA_CASE_MODEL).contains("\"case_id\":3"));
        TestServer.await(() -> reads(true, 3) == reads + 1);
    }

    private static String lastPrompt() {
        Toast toast = ShadowToast.getLatestToast();
        // Callers must ensure a toast has already been shown, since there is no null check; the
        // message sits two levels down in the toast view.
        return ((TextView) ((ViewGroup) ((ViewGroup) toast.getView()).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private String lastTitle() {
        View last = list.getChildAt(list.getChildCount() - 1);
        // Returns an empty string while the last attached child is not a FeedInfoView, so an await
        // on a title keeps polling.
        return last instanceof FeedInfoView ? ((TextView) last.findViewById(R.id.feedTitle)).getText().toString() : "";
    }

    private String slideCount() {
        // Reads the banner header's counter, which these tests expect in the form /N.
        return ((TextView) list.getChildAt(0).findViewById(R.id.totalCountView)).getText().toString();
    }

    /** The banner slide page showing this index. */
    private View slide(String index) {
        // Searches the slider's ViewPager children by the index text each page shows, because a
        // pager's child order need not follow slide order. A missing index fails at once instead
        // of returning null.
        ViewGroup pager = (ViewGroup) list.getChildAt(0).findViewById(R.id.daimajia_slider_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.indexView)).getText().toString().equals(index)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no slide " + index);
    }

    /** The read count the server's feed list now gives for this article, or for this case. */
    public static int reads(boolean isCase, int id) {
        // Builds the feed-list request from 0L, 0L and scans each item's dataObjects for a case or
        // an article with the id, taking its totalPageview.
        GetFeedListItemsResponse response = TestServer.call(cb -> ApiFactory.createGraphService().listFeeds(new GetFeedListItemsRequest(0L, 0L).toMap(), cb));
        // Starting at -1 makes the assertion below fail when the id is not in that response.
        int reads = -1;
        for (FeedListItem item : response.feedListItems) {
            for (Article article : item.dataObjects) {
                if (isCase ? item.isCase() && article.caseId == id : item.isFeed() && article.articleId == id) {
                    reads = article.totalPageview;
                }
            }
        }
        assertTrue(reads >= 0);
        return reads;
    }
}
