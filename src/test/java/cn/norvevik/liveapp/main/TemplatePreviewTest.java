/*
 * Checks PreviewActivity through its three entry points and reads back the URL its WebView last
 * loaded and the activities its buttons start. The entry points are a server template through
 * createIntent, an own scene through startWithType, and an album through startWithAlbum. caller is
 * a bare Activity used only as the context for the start helpers. Its next started intent is
 * passed to Robolectric.buildActivity, so each preview runs with exactly the intent the app built.
 * fetchTemplate takes a real template from TestServer's getCase endpoint, so the url and title
 * checked come from the server's data.
 */
package cn.norvevik.liveapp.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.LongPageMakerActivity;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.SingleSceneRequest;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {

    /**
     * Rebuilt before each test, so its queue of started intents never holds one from an earlier
     * test.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestServer.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A card's preview shows the template's url; "make" preloads it, then opens the maker with it and closes. */
    @Test
    public void templatePreviewShowsItsUrlAndMakeOpensTheMaker() {
        // The id goes to the server as a SingleSceneRequest, and the first template of the reply
        // is used.
        Template template = fetchTemplate(1003);
        Intent intent = PreviewActivity.createIntent(template);
        // Gives the intent PreviewActivity as its component so that buildActivity can start it
        // from this intent.
        intent.setClass(caller, PreviewActivity.class);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals(template.url, loadedUrl(preview));
        assertEquals("新店开业邀请", ((TextView) preview.findViewById(R.id.title_name)).getText().toString());
        // For a server template the preview hides the menu button that own scenes and albums show.
        assertEquals(View.GONE, preview.findViewById(R.id.bt_menu).getVisibility());

        preview.findViewById(R.id.preview_make).performClick();
        // "Make" preloads first, so the maker start is awaited instead of read straight after the
        // click.
        TestServer.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent maker = shadowOf(preview).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        // The maker receives the template as JSON under EXTRA_LIVE_DATA, and its templateId must
        // match the previewed one. The preview then finishes itself.
        assertEquals(1003, GsonUtils.fromJson(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA), Template.class).templateId);
        assertTrue(preview.isFinishing());
    }

    /** A template-url preview loads pre_url; an own long page hides "make", and its menu's edit opens the long-page maker. */
    @Test
    public void ownScenesShowTheirUrlAndALongPageEditsInTheLongPageMaker() {
        MyScene scene = new MyScene();
        scene.appId = 5001;
        scene.userId = 1;
        scene.title = "我的长页面";
        scene.url = "http://127.0.0.1/s/5001";
        scene.preUrl = "http://127.0.0.1/s/5001?pre=1";
        // TYPE_TEMPLATE_URL makes the preview load preUrl, not url.
        PreviewActivity.startWithType(caller, GsonUtils.toJson(scene), PreviewActivity.TYPE_TEMPLATE_URL);
        PreviewActivity templateUrl = Robolectric.buildActivity(PreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(scene.preUrl, loadedUrl(templateUrl));

        // The same scene as a long page (sceneType 2, TYPE_LONG_PAGE) loads url instead and hides
        // "make".
        scene.sceneType = 2;
        PreviewActivity.startWithType(caller, GsonUtils.toJson(scene), PreviewActivity.TYPE_LONG_PAGE);
        PreviewActivity longPage = Robolectric.buildActivity(PreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(scene.url, loadedUrl(longPage));
        assertEquals(View.GONE, longPage.findViewById(R.id.preview_make).getVisibility());

        // The menu dialog is titled with the scene's title. Its operation list fills
        // asynchronously, so its children are awaited before the first one is read.
        longPage.findViewById(R.id.bt_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("我的长页面", ((TextView) menu.findViewById(R.id.mine_menu_title)).getText().toString());
        RecyclerView operations = (RecyclerView) menu.findViewById(R.id.operate_menu_list);
        TestServer.await(() -> operations.getChildCount() > 0);
        View edit = operations.getChildAt(0);
        assertEquals("编辑", ((TextView) edit.findViewById(R.id.menu_item_text)).getText().toString());
        edit.performClick();
        Intent maker = shadowOf(longPage).getNextStartedActivity();
        assertEquals(LongPageMakerActivity.class.getName(), maker.getComponent().getClassName());
        // 编辑 on a long page starts LongPageMakerActivity with the scene's appId. The default of 0
        // would mean the extra is missing.
        assertEquals(5001, maker.getIntExtra(LongPageMakerActivity.EXTRA_APP_ID, 0));
    }

    /** An album page previews the album's page url, and its menu opens titled with the album. */
    @Test
    public void albumPreviewShowsItsPageAndMenu() {
        SceneAlbum album = new SceneAlbum();
        album.title = "新春贺卡合集";
        album.pageUrl = "http://127.0.0.1/album/1";
        // The album's page url, not any scene url, is what the preview loads, and its title shows
        // in both the header and the menu.
        PreviewActivity.startWithAlbum(caller, null, album);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(album.pageUrl, loadedUrl(preview));
        assertEquals("新春贺卡合集", ((TextView) preview.findViewById(R.id.title_name)).getText().toString());

        preview.findViewById(R.id.bt_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("新春贺卡合集", ((TextView) menu.findViewById(R.id.mine_menu_title)).getText().toString());
    }

    /**
     * The WebView has no id here; it is the first child of the preview_webview_ll container.
     * ShadowWebView records the last URL passed to loadUrl.
     */
    private static String loadedUrl(PreviewActivity preview) {
        WebView webView = (WebView) ((ViewGroup) preview.findViewById(R.id.preview_webview_ll)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static Template fetchTemplate(int appId) {
        // TestServer.call supplies the callback and returns the response the service delivers to
        // it.
        return TestServer.<TemplateInfoResponse>call(cb -> ApiFactory.createTemplateService().getCase(new SingleSceneRequest(appId).toMap(), cb)).templates.get(0);
    }
}
