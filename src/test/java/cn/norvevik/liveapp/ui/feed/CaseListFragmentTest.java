/*
 * Tests the case list of the Discover tab against the server that TestServer.start brings up.
 * setUp opens MainActivity, clicks the tab strip's second tab, finds the CaseListFragment among
 * the feed fragment's children and waits until rows are laid out. The tests then read rows, open a
 * case and refresh. caseReads asks the server directly, so the count shown in the UI can be
 * compared with the server's count.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetCaseRequest;
import cn.norvevik.liveapp.network.response.GetCasesResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover tab's case page (CaseListFragment), reached through the tab strip of MainActivity's FeedFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CaseListFragmentTest {

    private MainActivity activity;
    private CaseListFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SmartTabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).performClick();
        Fragment feedFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_main);
        for (Fragment child : feedFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof CaseListFragment) {
                fragment = (CaseListFragment) child;
            }
        }
        list = fragment.caseListView.getRefreshableView();
        // More than one laid-out row is the sign that the first page has arrived.
        TestServer.await(() -> list.getChildCount() > 1);
    }

    @Test
    public void caseTabListsCasesNewestFirstAndOpensOneInThePreview() {
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("社团招新海报", title(0));
        assertEquals("全家福新年贺卡", title(1));

        list.getChildAt(0).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CasePreviewActivity.class.getName(), started.getComponent().getClassName());
        String caseModel = started.getStringExtra(CasePreviewActivity.EXTRA_CASE_MODEL);
        // The JSON extra is also the failure message, so a mismatch shows the whole model.
        assertTrue(caseModel, caseModel.contains("\"case_id\":4") && caseModel.contains("/s/1009"));
    }

    @Test
    public void openedCaseIsCountedAndPullingDownShowsTheNewCount() {
        int shownReads = Integer.parseInt(reads(0));
        list.getChildAt(0).performClick();
        // Opening case 4 from row 0 must raise its read count on the server by one before the list
        // is refreshed.
        TestServer.await(() -> caseReads(4) == shownReads + 1);

        // Calls the refresh handler directly instead of making a pull gesture, passing in the
        // fragment's own list view.
        fragment.onRefresh(fragment.caseListView);

        TestServer.await(() -> reads(0).equals(String.valueOf(shownReads + 1)));
        // The refresh replaces the rows rather than appending to them, so the count stays 4.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.caseTitle)).getText().toString();
    }

    private String reads(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.readCount)).getText().toString();
    }

    /** The case's read count as the server's case list now gives it. */
    private static int caseReads(int caseId) {
        // TestServer.call returns the response handed to the callback; the first case in the
        // answer to a request built from caseId is taken as that case.
        return TestServer.<GetCasesResponse>call(cb -> ApiFactory.createGraphService().listCases(new GetCaseRequest(caseId).toMap(), cb)).caseInfos.get(0).readCount;
    }
}
