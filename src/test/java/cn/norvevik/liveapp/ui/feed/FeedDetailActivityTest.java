package cn.norvevik.liveapp.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.utils.crypto.Base64Codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article (FeedDetailActivity, with CommentDialog) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedDetailActivityTest {

    /**
     * Base URL of the started server; article addresses and expected URLs are built on it.
     */
    private String server;

    @Before
    public void setUp() {
        server = TestServer.start().getBaseUrl();
        // Each test starts logged out; those needing a session call logIn first.
        UserInfoPrefs.getInstance().logout();
    }

    @Test
    public void articleOpenedFromTheListShowsItsPageAndTakesALike() {
        TestServer.logIn("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.feedListView)).getRefreshableView();
        // The tap goes to the second row, so at least two rows must have loaded.
        TestServer.await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // The second row opens article 5, whose page URL is built on the server base.
        assertEquals(server + "/article/5", shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, server + "/article/5", null);
        // The started page is told it runs in the app by loading a javascript: URL, which replaces
        // the last loaded URL.
        assertEquals("javascript:eval('var liveapp_longpage = 1;');", shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, server + "/article/5");
        assertEquals("给场景选一首合适的音乐", activity.titleView.getText().toString());
        // The count is read first so the check holds whatever the server holds, e.g. 7 before the
        // like must become 8.
        int likes = Integer.parseInt(activity.likeCountView.getText().toString());

        activity.likeCountView.performClick();

        // The like is confirmed only after the server answers, so the test waits for the selected
        // state.
        TestServer.await(() -> activity.likeCountView.isSelected());
        assertEquals(String.valueOf(likes + 1), activity.likeCountView.getText().toString());

        // share: the menu names the article, and copying the link puts its page on the clipboard
        activity.findViewById(R.id.shareButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("给场景选一首合适的音乐", ((TextView) menu.findViewById(R.id.mine_menu_title)).getText().toString());
        ((RecyclerView) menu.findViewById(R.id.operate_menu_list)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server + "/article/5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSecondLikeIsAnswered5014AndLeavesTheCountWithoutAnError() {
        TestServer.logIn("13800000000", "123456");
        // Article 4 starts with no likes, so the first like brings the count to 1.
        FeedDetailActivity activity = open(4);
        activity.likeCountView.performClick();
        TestServer.await(() -> activity.likeCountView.getText().toString().equals("1"));

        // Cleared so any toast seen afterwards can only come from the second tap.
        ShadowToast.reset();
        activity.likeCountView.performClick();
        long answered = System.currentTimeMillis() + 1000;
        // The second like changes nothing visible, so there is no condition to wait on; the test
        // lets one second pass before checking that nothing changed.
        TestServer.await(() -> System.currentTimeMillis() > answered);

        assertEquals("1", activity.likeCountView.getText().toString());
        assertEquals(null, ShadowToast.getLatestToast());
        // opened again, the page knows the user has liked it
        FeedDetailActivity again = open(4);
        // On opening, the activity asks the server whether the user has liked the article and
        // marks it liked.
        TestServer.await(() -> again.isLiked && again.likeCountView.isSelected());
    }

    @Test
    public void aRemovedArticleAnswersTheLikeWithTheServiceError() {
        TestServer.logIn("13800000000", "123456");
        // Article 99 gets an error answer from the server, which shows as the service-error toast.
        FeedDetailActivity activity = open(99);
        // the like state asked on opening is refused
        TestServer.await(() -> "服务异常，请稍后再试".equals(lastPrompt()));

        // Reset so the next await waits for a new toast rather than matching the one shown on
        // opening.
        ShadowToast.reset();
        activity.likeCountView.performClick();
        TestServer.await(() -> "服务异常，请稍后再试".equals(lastPrompt()));
        // A refused like leaves the count at 0.
        assertEquals("0", activity.likeCountView.getText().toString());
    }

    @Test
    public void commentIsSentShownOnThePageAndCounted() {
        TestServer.logIn("13800000000", "123456");
        FeedDetailActivity activity = open(2);
        activity.commentButton.performClick();
        ShadowLooper.idleMainLooper();
        CommentDialog dialog = (CommentDialog) activity.getSupportFragmentManager().findFragmentByTag("comment");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // Submit stays disabled while the comment field is empty.
        assertFalse(sheet.findViewById(R.id.submitButton).isEnabled());

        ((EditText) sheet.findViewById(R.id.commentEdit)).setText("配色很实用");
        sheet.findViewById(R.id.submitButton).performClick();

        // The dialog removes itself once the comment has been sent.
        TestServer.await(() -> !dialog.isAdded());
        assertEquals("1", activity.commentButton.getText().toString());
        // The new comment is passed into the page through a javascript:showComment( call.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:showComment("));
        // Fetching the page from the server confirms the comment was stored, not just shown.
        assertTrue(page("/article/2").contains("配色很实用"));
    }

    @Test
    public void likeTappedWhileLoggedOutIsSentAfterLogin() {
        FeedDetailActivity activity = open(1);
        activity.likeCountView.performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());

        Activity loginScreen = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        TestServer.logIn(loginScreen, "13800000000", "123456");

        TestServer.await(() -> activity.likeCountView.isSelected());
        // Article 1 starts at 0, so the like sent after login makes it 1.
        assertEquals("1", activity.likeCountView.getText().toString());
    }

    @Test
    public void articleOpenedFromALinkHasNoBottomBar() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.extraSchemeOperateJson, Uri.parse("liveapp://feed?feed_url=" + Uri.encode(server + "/article/3")));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // Runs main-thread tasks due within one second, which gives MainActivity time to act on
        // the link.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        assertEquals(server + "/article/3", shadowOf(activity.webView).getLastLoadedUrl());
        // Opened from a link, the article shows no bottom bar.
        assertEquals(View.GONE, activity.bottomBar.getVisibility());

        // a link inside the article to another one, its address in base64
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "liveapp://feed/" + Base64Codec.encode("http://a.example/f".getBytes(StandardCharsets.UTF_8)));
        assertEquals("http://a.example/f", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(FeedDetailActivity.EXTRA_FEED_URL));

        // the same on the app's own host, where the path begins with the feed segment
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "liveapp://cn.norvevik.liveapp/feed/" + Base64Codec.encode("http://a.example/g".getBytes(StandardCharsets.UTF_8)));
        assertEquals("http://a.example/g", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(FeedDetailActivity.EXTRA_FEED_URL));
    }

    /**
     * Builds the intent directly with the article id and its page URL, skipping the feed list.
     */
    private FeedDetailActivity open(int articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra(FeedDetailActivity.EXTRA_FEED_ID, articleId)
                .putExtra(FeedDetailActivity.EXTRA_FEED_URL, server + "/article/" + articleId);
        return Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
    }

    private static String lastPrompt() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's TextView sits two levels down, as child 0 of child 0; null means no toast
        // since the last reset.
        return toast == null ? null : ((TextView) ((ViewGroup) ((ViewGroup) toast.getView()).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private String page(String path) {
        try (InputStream in = new URL(server + path).openStream()) {
            // The \A delimiter makes the whole response a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails without declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
