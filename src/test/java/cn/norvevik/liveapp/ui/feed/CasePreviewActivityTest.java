/*
 * Drives CasePreviewActivity the way a user reaches it: it builds MainActivity, finds the
 * CaseListFragment among the feed fragment's children, taps a row, and builds the preview from the
 * intent that tap recorded. Page loading is simulated by calling the WebView client's callbacks
 * directly, and menu visibility is checked after each callback. setUp runs before every test,
 * starting the server and logging out, so each test begins without a session and logs in only if
 * it needs one.
 */
package cn.norvevik.liveapp.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Previewing a case (CasePreviewActivity) opened from the Discover tab's case list, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CasePreviewActivityTest {

    /**
     * Base URL reported by the started server; expected page addresses are built on it so they
     * follow whatever address it reports.
     */
    private String server;

    @Before
    public void setUp() {
        server = TestServer.start().getBaseUrl();
        // Clears any session left by an earlier test, so the logged-out test really reaches the
        // login screen.
        UserInfoPrefs.getInstance().logout();
    }

    @Test
    public void caseFromTheListShowsItsPageWithMenusAndIsFavourited() {
        // Favouriting needs a session, so this test logs in before opening the case.
        TestServer.logIn("13800000000", "123456");
        CasePreviewActivity activity = openFromCaseList(0);

        assertEquals(server + "/s/1009", shadowOf(activity.webView).getLastLoadedUrl());
        // The menus stay hidden until the page reports it has finished loading.
        assertEquals(View.GONE, activity.favoriteMenu.getVisibility());
        finishPage(activity);
        assertEquals(View.VISIBLE, activity.favoriteMenu.getVisibility());
        assertEquals("社团招新海报", activity.titleView.getText().toString());

        activity.favoriteMenu.performClick();
        // Selection changes only after the server answers the favourite request, so the test waits
        // on it instead of asserting at once.
        TestServer.await(() -> activity.favoriteMenu.isSelected());

        activity.shareMenu.performClick();
        // Runs pending main-thread work so the share dialog has been shown before getLatestDialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("社团招新海报", ((TextView) menu.findViewById(R.id.mine_menu_title)).getText().toString());
    }

    @Test
    public void menusShowOnlyOnTheCasesOwnFirstPage() {
        CasePreviewActivity activity = openFromCaseList(0);
        // A WebView that can go back has left the case's first page, so finishing a load there
        // must keep the menus hidden.
        shadowOf(activity.webView).setCanGoBack(true);
        finishPage(activity);
        assertEquals(View.GONE, activity.shareMenu.getVisibility());

        shadowOf(activity.webView).setCanGoBack(false);
        finishPage(activity);
        assertEquals(View.VISIBLE, activity.shareMenu.getVisibility());

        // a page that starts is told that it runs in the app
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, server + "/s/1009", null);
        // The flag is injected by loading a javascript: URL, which becomes the last loaded URL.
        assertEquals("javascript:eval('var liveapp_longpage = 1;');", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void favouriteTappedWhileLoggedOutIsAddedAfterLogin() {
        CasePreviewActivity activity = openFromCaseList(1);
        finishPage(activity);
        activity.favoriteMenu.performClick();
        // Logged out, the tap starts the login screen; Robolectric only records the intent, so it
        // is read back here.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());

        Activity loginScreen = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        TestServer.logIn(loginScreen, "13800000000", "123456");

        // Waits for the favourite to be sent once login completes and for the pending-login flag
        // to be cleared.
        TestServer.await(() -> activity.favoriteMenu.isSelected() && !activity.loginPending);
    }

    /** Opens a case (row 0 is the newest, 社团招新海报) the way a tap in the Cases tab does. */
    private CasePreviewActivity openFromCaseList(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The case list is a child fragment of the one in the main container, so the loop searches
        // that fragment's children.
        Fragment feedFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_main);
        for (Fragment child : feedFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof CaseListFragment) {
                CaseListFragment cases = (CaseListFragment) child;
                // Rows load from the server asynchronously; the tap needs at least row + 1 rows,
                // e.g. row 1 needs two.
                TestServer.await(() -> cases.caseListView.getRefreshableView().getChildCount() > row);
                cases.caseListView.getRefreshableView().getChildAt(row).performClick();
            }
        }
        // The tap only recorded an intent, so the preview is built from it.
        return Robolectric.buildActivity(CasePreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** What the WebView reports once the page has loaded. */
    private static void finishPage(CasePreviewActivity activity) {
        // Reports the finish for the last loaded URL; it is called before any onPageStarted, which
        // would replace that URL with the javascript: one.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
