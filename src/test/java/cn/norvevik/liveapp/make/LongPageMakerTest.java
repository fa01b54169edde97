/*
 * Tests LongPageMakerActivity against the editor pages TestServer serves, with main, maker and
 * page as shared state. page holds the HTML of the last page load read, and match, tap and submit
 * parse it. load fetches without following redirects, and follow passes each navigation to the
 * app's WebViewClient and then plays what the client loaded: another page or the publish bridge
 * call. Order therefore matters: a page must be loaded before tap, submit or match work, and main
 * must be set before row or menuItem. Tests that need an account register their own mobile number
 * first.
 */
package cn.norvevik.liveapp.make;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.request.LongPageMakerRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.LiveAppPublishSettingActivity;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.model.content.MyScene;

import static cn.norvevik.liveapp.TestServer.find;
import static cn.norvevik.liveapp.TestServer.promptText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long-page maker (LongPageMakerActivity) on the server stand-in's editor page. Robolectric's WebView loads
 * nothing, so the test plays the browser: it fetches each page, calls the app's WebViewClient and WebChromeClient as a
 * WebView does, follows links through shouldOverrideUrlLoading, and runs the page's jsBridge call.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPageMakerTest {

    /**
     * Set by longPageInMyScenes or the offline test. row and menuItem search this activity's
     * window.
     */
    private MainActivity main;
    private LongPageMakerActivity maker;
    /**
     * HTML of the last page read by load. A load answered by a redirect leaves it to whatever
     * follow loads next.
     */
    private String page;

    @Before
    public void setUp() {
        TestServer.start();
        // Logging out first makes each test start signed out, whatever an earlier test left in
        // UserInfoPrefs.
        UserInfoPrefs.getInstance().logout();
    }

    /** 编辑 of a long page in My scenes opens the maker on its page; edit, preview, publish and view it; back goes to My scenes. */
    @Test
    public void editInMyScenesOpensTheLongPageWhichIsPublishedAndViewed() throws Exception {
        int appId = longPageInMyScenes("13700004001", "春季招聘");
        Intent intent = menuItem("春季招聘", "编辑");
        // The maker is started from My scenes' 编辑 item, so the intent must carry the scene id the
        // server issued.
        assertEquals(appId, intent.getIntExtra(LongPageMakerActivity.EXTRA_APP_ID, 0));
        maker = Robolectric.buildActivity(LongPageMakerActivity.class, intent).setup().get();
        // Robolectric's WebView only records this url, and load below plays the page.
        String url = shadowOf(maker.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestServer.start().getBaseUrl() + "/iclient/longpage/index?"));

        load(url);
        assertEquals("edit", state());
        // The close button's icon is compared by the resource id its drawable was created from:
        // the close icon while editing, the back icon once published.
        assertEquals(R.drawable.selector_ic_close, icon());
        assertTrue(page, page.contains("value=\"春季招聘\""));
        submit("春季招聘会", "欢迎投递");
        assertEquals("preview", state());
        assertEquals("长页面", ((TextView) maker.findViewById(R.id.title)).getText().toString());
        tap("publish");
        assertEquals(R.drawable.selector_ic_back, icon());
        assertTrue(page, page.contains("已发布"));
        tap("view");
        // On the page reached through view the more button is hidden, and it returns on the public
        // preview.
        assertEquals(View.GONE, maker.more.getVisibility());
        tap("publicPreview");
        assertEquals(View.VISIBLE, maker.more.getVisibility());
        // Publishing stores the scene locally under the new title, with sceneType 2 and state 1.
        MyScene scene = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId);
        assertEquals("春季招聘会", scene.title);
        assertEquals(2, scene.sceneType);
        assertEquals(1, scene.state);

        // Back from the published page finishes the maker and opens MainActivity on page 2 through
        // extraPage. There the row is awaited and its preview_flag must be hidden.
        maker.onBackPressed();
        assertTrue(maker.isFinishing());
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(MainActivity.extraPage, 0));
        TestServer.await(() -> row("春季招聘会") != null);
        assertEquals(View.GONE, row("春季招聘会").findViewById(R.id.preview_flag).getVisibility());
    }

    /** Leaving while editing or previewing asks to discard (否 stays, 是 leaves); on the publish page back goes back a page. */
    @Test
    public void leavingWhileEditingAsksToDiscard() throws Exception {
        openMaker("13700004002", "秋季活动");
        // While editing, close asks the discard question, and 否 must keep the maker open.
        maker.findViewById(R.id.close).performClick();
        asks("确定要退出编辑吗？未保存的内容将会丢失。");
        button(ShadowDialog.getLatestDialog(), "否").performClick();
        assertFalse(maker.isFinishing());

        submit("秋季活动", "");
        tap("publish");
        // On the publish page, back is handed to the WebView's history as one goBack instead of
        // the dialog.
        maker.onBackPressed();
        assertEquals(1, shadowOf(maker.webView).getGoBackInvocations());
        assertFalse(maker.isFinishing());

        assertEquals("preview", state());
        // Back again from the preview state asks to discard, and 是 finishes the maker.
        maker.onBackPressed();
        button(ShadowDialog.getLatestDialog(), "是").performClick();
        assertTrue(maker.isFinishing());
    }

    /** On the viewed page the scene menu's 设置 renames it in the title bar (AppSelectEvent), and 删除 asks, deletes and leaves. */
    @Test
    public void sceneMenuOfTheViewedPageSetsTheTitleAndDeletes() throws Exception {
        int appId = openMaker("13700004003", "冬季促销");
        submit("冬季促销", "");
        tap("publish");
        tap("view");
        tap("publicPreview");

        // more opens the scene menu. Its 设置 item starts LiveAppPublishSettingActivity, whose
        // comment section is hidden here.
        maker.more.performClick();
        Intent intent = menuItemOf(maker, "设置");
        LiveAppPublishSettingActivity setting = Robolectric.buildActivity(LiveAppPublishSettingActivity.class, intent).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.commentLayout).getVisibility());
        ((EditText) setting.findViewById(R.id.publishTitle)).setText("冬季大促");
        setting.findViewById(R.id.publish).performClick();
        // Saving the setting completes asynchronously. Once that activity finishes, the maker's
        // title bar must already show the new name.
        TestServer.await(setting::isFinishing);
        assertEquals("冬季大促", ((TextView) maker.findViewById(R.id.title)).getText().toString());

        ShadowLooper.idleMainLooper();
        maker.more.performClick();
        // 删除 starts no activity, so menuItemOf returns null and a confirm dialog opens instead.
        assertNull(menuItemOf(maker, "删除"));
        asks("确定要删除这个长页面吗？删除后无法恢复。");
        button(ShadowDialog.getLatestDialog(), "是").performClick();
        // The delete is sent to the server. The maker finishes afterwards, the 场景已删除 prompt shows
        // and the local MyScene is gone.
        TestServer.await(maker::isFinishing);
        assertEquals("场景已删除", promptText());
        assertNull(MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId));
    }

    /** Without a network the page is not loaded: the offline view shows and back leaves at once. */
    @Test
    public void offlineShowsTheNetworkViewAndBackLeaves() {
        // A null active network makes the device look offline before the main activity is built.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The maker is started directly with id 0 and built from the intent that start recorded on
        // main.
        LongPageMakerActivity.start(main, 0);
        maker = Robolectric.buildActivity(LongPageMakerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, maker.findViewById(R.id.network_disabled_view).getVisibility());
        assertEquals(View.GONE, maker.webView.getVisibility());
        assertNull(shadowOf(maker.webView).getLastLoadedUrl());
        maker.onBackPressed();
        assertTrue(maker.isFinishing());
    }

    /** Registers the user (user/getcode, user/newreg) and logs in through the sign-in screen. */
    private static void logIn(String mobile) {
        TestServer.register(mobile, "secret1");
        TestServer.logIn(Robolectric.buildActivity(LoginMainActivity.class).setup().get(), mobile, "secret1");
        // Sign-in completes asynchronously, so the wait polls until the prefs report it.
        TestServer.await(() -> UserInfoPrefs.getInstance().isLogin());
    }

    /** Logs in, makes a long page on the editor page (its form sent once) and opens the Mine tab on its row. */
    private int longPageInMyScenes(String mobile, String title) throws Exception {
        logIn(mobile);
        // The editor url is called directly with makeLongPageState=preview and the title, as one
        // form submission. Redirects are not followed so the Location header can be read.
        HttpURLConnection made = (HttpURLConnection) new URL(new LongPageMakerRequest(0).getUrl()
                + "&makeLongPageState=preview&title=" + URLEncoder.encode(title, "UTF-8")).openConnection();
        made.setInstanceFollowRedirects(false);
        // The scene id comes from the redirect target. A Location containing scene=42 gives appId
        // 42.
        Matcher scene = Pattern.compile("scene=(\\d+)").matcher(made.getHeaderField("Location"));
        assertTrue(scene.find());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Mine tab fetches My scenes, so the row for the new title is awaited.
        main.findViewById(R.id.button_mine).performClick();
        TestServer.await(() -> row(title) != null);
        return Integer.parseInt(scene.group(1));
    }

    /** A long page of the user opened in the maker from its My scenes menu, on the edit page. */
    private int openMaker(String mobile, String title) throws Exception {
        int appId = longPageInMyScenes(mobile, title);
        maker = Robolectric.buildActivity(LongPageMakerActivity.class, menuItem(title, "编辑")).setup().get();
        // The maker only records its url. Playing it through load puts page and the WebView on the
        // edit page.
        load(shadowOf(maker.webView).getLastLoadedUrl());
        return appId;
    }

    /**
     * Climbs from the view showing the title to the ancestor whose parent is a RecyclerView, which
     * is the whole row. Returns null when the title is not shown or no RecyclerView encloses it.
     */
    private View row(String title) {
        View text = find(main.getWindow().getDecorView(), title);
        while (text != null && !(text.getParent() instanceof RecyclerView)) {
            text = text.getParent() instanceof View ? (View) text.getParent() : null;
        }
        return text;
    }

    private Intent menuItem(String title, String item) {
        // The title must be on screen, since row's result is used without a null check.
        row(title).findViewById(R.id.check_more).performClick();
        return menuItemOf(main, item);
    }

    /** Taps the item of the open 更多 menu and gives the activity it started (null when none). */
    private static Intent menuItemOf(android.app.Activity host, String item) {
        // Each position is scrolled to and the looper idled so the RecyclerView binds a holder for
        // it before findViewHolderForAdapterPosition is asked. The return after fail is only there
        // for the compiler; fail throws.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.operate_menu_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) view.findViewById(R.id.menu_item_text)).getText().toString().equals(item)) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        fail("no menu item " + item);
        return null;
    }

    /** Loads url as the WebView does: redirects go through shouldOverrideUrlLoading, a page calls onPageStarted and onReceivedTitle. */
    private void load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed automatically, so a 302 goes through follow and the app's
        // shouldOverrideUrlLoading as it would in a WebView. The Location must be a path, since it
        // is prefixed with the base url.
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() == 302) {
            follow(TestServer.start().getBaseUrl() + connection.getHeaderField("Location"));
            return;
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // would throw NoSuchElementException.
            page = in.useDelimiter("\\A").next();
        }
        WebView webView = maker.webView;
        // Callbacks follow a WebView's order: started, history entry, title taken from the page's
        // <title>, finished. The looper is then idled so anything they posted runs.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, match("<title>(.*?)</title>"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();
    }

    /** Hands a navigation to the app's client, then does what it asked: load an http url or run a javascript: call. */
    private void follow(String url) throws Exception {
        WebView webView = maker.webView;
        // The url is captured before the client acts so it can be restored after a javascript:
        // load.
        String current = webView.getUrl();
        // The client must claim every navigation by returning true and load what it wants itself.
        // The shadow's last loaded url shows what that was.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        String asked = shadowOf(webView).getLastLoadedUrl();
        if (asked.equals("javascript:window.jsBridge.onLongPagePublish(JSON.stringify(caseData))")) {
            // a javascript: url runs in the page and leaves the WebView's url as it was
            java.lang.reflect.Field shown = org.robolectric.shadows.ShadowWebView.class.getDeclaredField("originalUrl");
            shown.setAccessible(true);
            shown.set(shadowOf(webView), current);
            // caseData is cut from the page script, with <\/ turned back into </ as JavaScript
            // would read it.
            String caseData = match("var caseData = (.*?);</script>").replace("<\\/", "</");
            // The bridge method runs on its own thread, as a WebView calls JavaScript interfaces
            // off the main thread. It is joined before idling so anything it posted is already
            // queued.
            Thread bridge = new Thread(() -> ((LongPageMakerActivity.JsBridge) shadowOf(webView).getJavascriptInterface("jsBridge")).onLongPagePublish(caseData));
            bridge.start();
            bridge.join();
            ShadowLooper.idleMainLooper();
        } else if (asked.equals(url)) {
            load(url);
        }
    }

    private void tap(String linkId) throws Exception {
        // Reads the href of the link with that id in the current page, unescapes &amp;, and makes
        // a leading-slash path absolute.
        String href = match("<a id=\"" + linkId + "\" href=\"(.*?)\"").replace("&amp;", "&");
        follow(href.startsWith("/") ? TestServer.start().getBaseUrl() + href : href);
    }

    /** Sends the edit page's form as the browser does (a GET of its fields). */
    private void submit(String title, String content) throws Exception {
        StringBuilder url = new StringBuilder(TestServer.start().getBaseUrl() + "/iclient/longpage/index?");
        // Matches hidden inputs only in this exact attribute order. Each value is unescaped and
        // then URL-encoded, and title and content are appended last. For example, hidden a=1 gives
        // index?a=1&title=…&content=….
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(.*?)\" value=\"(.*?)\">").matcher(page);
        while (hidden.find()) {
            url.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8")).append('&');
        }
        follow(url + "title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    private String match(String regex) {
        // DOTALL lets a pattern span lines. A miss fails the test with the regex and whole page in
        // the message. Otherwise group 1 of the first match is returned.
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(page);
        assertTrue(regex + " in " + page, matcher.find());
        return matcher.group(1);
    }

    private String state() {
        // The step (edit, preview) is the makeLongPageState query parameter of the WebView's url,
        // or null without one.
        return android.net.Uri.parse(maker.webView.getUrl()).getQueryParameter("makeLongPageState");
    }

    private int icon() {
        return shadowOf(maker.close.getDrawable()).getCreatedFromResId();
    }

    /** Asserts that a dialog shows the message. */
    private static void asks(String message) {
        // Pending looper work runs first so a dialog just requested is showing. button then finds
        // a view carrying the message text.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message, button(dialog, message) != null);
    }

    private static View button(Dialog dialog, String text) {
        // Searches the dialog's decor view through TestServer.find for a view showing that text,
        // returning null when there is none.
        return find(dialog.getWindow().getDecorView(), text);
    }

}
