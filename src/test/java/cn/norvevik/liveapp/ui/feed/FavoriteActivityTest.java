/*
 * Tests the favourites list. Favourites are first added on the server through collect, then
 * FavoriteActivity is opened either from MainActivity's favorite_button or directly, and its rows
 * are found by title through row. A row only counts as shown when mViewSwitcher's current view is
 * the RecyclerView, which is why RealViewAnimator replaces Robolectric's ViewAnimator shadow for
 * the whole class. Other tests cover deleting through the long-press dialog, favouriting from
 * FeedDetailActivity, and the login detour while logged out.
 */
package cn.norvevik.liveapp.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.cache.FavoriteManager;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.DoFavoriteRequest;
import cn.norvevik.liveapp.network.response.BaseResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites (FavoriteActivity, FavoriteActionDialog, FavoriteManager) from FeedFragment's favourite button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = FavoriteActivityTest.RealViewAnimator.class)
public class FavoriteActivityTest {

    /** Robolectric's ViewAnimator shadow keeps its own shown child, apart from the one getNextView reads; this leaves the real code. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    @Before
    public void setUp() {
        // TestServer.start is called for its effect only; the tests reach the server through
        // ApiFactory and the activities, and the base URL is fetched again where an address is
        // needed.
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
    }

    @Test
    public void favouriteButtonListsTheUsersFavouritesAndOpensOne() {
        TestServer.logIn("13800000000", "123456");
        // Favourites are seeded through the API before any screen opens, so the list's first load
        // already contains article 2 and case 1.
        collect(2, FavoriteAdapter.ARTICLE_TYPE);
        collect(1, FavoriteAdapter.CASE_TYPE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.favorite_button).performClick();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        TestServer.await(() -> row(activity, "场景配色的小窍门") != null && row(activity, "一场草坪婚礼") != null);
        // Once both titles are found, the switcher must be showing the list rather than an empty
        // or loading view.
        assertEquals(R.id.list, activity.mViewSwitcher.getCurrentView().getId());
        row(activity, "场景配色的小窍门").performClick();

        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), article.getComponent().getClassName());
        // Tapping an article row opens FeedDetailActivity with that favourite's article id, 2
        // here.
        assertEquals(2, article.getIntExtra(FeedDetailActivity.EXTRA_FEED_ID, 0));
    }

    @Test
    public void deletingALongPressedFavouriteTakesItOffTheListAndTheServer() {
        TestServer.logIn("13800000000", "123456");
        collect(1, FavoriteAdapter.ARTICLE_TYPE);
        collect(3, FavoriteAdapter.CASE_TYPE);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestServer.await(() -> row(activity, "全家福新年贺卡") != null);

        row(activity, "全家福新年贺卡").performLongClick();
        // The long press shows the action dialog through the main looper, and idling it makes
        // getLatestDialog return that dialog.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).performClick();

        TestServer.await(() -> row(activity, "全家福新年贺卡") == null);
        // Clearing FavoriteManager's local cache before reopening forces the new activity to load
        // from the server, so the missing title shows the server dropped it and not only the
        // adapter.
        FavoriteManager.getInstance().clearFavorites();
        FavoriteActivity reopened = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Waiting for at least one item (article 1 is still favourited) tells a loaded list apart
        // from one still loading before the deleted case is checked.
        TestServer.await(() -> reopened.adapter.getItemCount() > 0);
        assertEquals(null, row(reopened, "全家福新年贺卡"));
    }

    @Test
    public void articleFavouritedOnItsPageIsListed() {
        TestServer.logIn("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra(FeedDetailActivity.EXTRA_FEED_ID, 4)
                .putExtra(FeedDetailActivity.EXTRA_FEED_URL, TestServer.start().getBaseUrl() + "/article/4");
        FeedDetailActivity article = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();

        article.favoriteButton.performClick();

        // The favourite button turns selected only after the server accepts, and only then is the
        // list opened to look for the article.
        TestServer.await(() -> article.favoriteButton.isSelected());
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestServer.await(() -> row(favourites, "长页面怎么写") != null);
    }

    @Test
    public void favouriteTapWhileLoggedOutOpensFavouritesOnceLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.favorite_button).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());

        Activity loginScreen = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        TestServer.logIn(loginScreen, "13800000000", "123456");

        // The app starts the screen the tap asked for only once the login screen finishes, so the
        // next started intent is read after that.
        TestServer.await(() -> loginScreen.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The row showing this title, if the list is in view and shows it. */
    private static View row(FavoriteActivity activity, String title) {
        // Returns null while the switcher shows anything but the RecyclerView, so callers polling
        // with await keep waiting through loading states. It searches attached children only, so a
        // row scrolled out of view also reads as absent.
        RecyclerView list = activity.mRecyclerView;
        if (activity.mViewSwitcher.getCurrentView() != list) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void collect(int id, int type) {
        // Blocking call through TestServer.call to collectFeed with an add-favourite request for
        // the id and type (ARTICLE_TYPE or CASE_TYPE). The assertion fails the test during seeding
        // if the server refuses.
        BaseResponse added = TestServer.call(cb -> ApiFactory.createGraphService().collectFeed(DoFavoriteRequest.buildAddFavoriteRequest(id, type).toMap(), cb));
        assertTrue(added.responseSuccess());
    }
}
