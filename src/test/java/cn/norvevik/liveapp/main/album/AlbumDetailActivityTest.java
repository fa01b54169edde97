package cn.norvevik.liveapp.main.album;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetSceneAlbumInfoRequest;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An album's page, opened from a push, and the liveapp links on it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    private String albumJson;

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().resetEditingScene();
        // what LiveAppService fetches for an album push
        SceneAlbumsResponse got = TestServer.call(cb -> ApiFactory.createLiveService().fetchSingleAlbum(new GetSceneAlbumInfoRequest(1).toMap(), cb));
        // Only the first album of the reply is kept; both tests open it.
        albumJson = GsonUtils.toJson(got.sceneAlbums.get(0));
    }

    @Test
    public void pushedAlbumOpensItsPageThroughMainActivity() {
        // LiveAppService.createNavigationIntent for an album message
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action_navigate_to_push_album", true)
                .putExtra("extra_scene_album_json", albumJson)
                .putExtra("extra_message_id", "m1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // Idles the main looper for a second so the navigation MainActivity runs on it has
        // happened before its next started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("新春贺卡合集", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        String page = ((WebView) detail.findViewById(R.id.webView)).getUrl();
        // The server's port changes between runs, so the page is matched by a pattern with any
        // port.
        assertTrue(page, page.matches("http://127\\.0\\.0\\.1:\\d+/album/1"));
        // The loading view is hidden once the page has loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void pageLinksOpenTheTemplateAndShareTheAlbum() throws Exception {
        AlbumDetailActivity.start(RuntimeEnvironment.getApplication(), albumJson, "m1");
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        List<String> links = new ArrayList<>();
        try (InputStream in = new URL(web.getUrl()).openStream()) {
            Matcher m = Pattern.compile("href=\"(liveapp://[^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            while (m.find()) {
                links.add(m.group(1));
            }
        }
        // the album's two scenes, each to view and to make, then its five shares
        assertEquals(9, links.size());

        tap(web, links.get(0));
        Intent preview = awaitStarted(detail);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1013, GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), Template.class).templateId);
        // The preview carries the album too, under extra_scene_album, next to scene 1013.
        assertEquals("新春贺卡合集", GsonUtils.fromJson(preview.getStringExtra("extra_scene_album"), SceneAlbum.class).title);

        tap(web, links.get(1));
        Intent maker = awaitStarted(detail);
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals(1013, GsonUtils.fromJson(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA), Template.class).templateId);

        // Set once before the loop, so every share below runs with the same status.
        UMSocialService.status = 200;
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        for (int i = 0; i < platforms.length; i++) {
            // Cleared on every pass so that the await only succeeds once this tap has shared.
            UMSocialService.sharedPlatform = null;
            tap(web, links.get(4 + i));
            TestServer.await(() -> UMSocialService.sharedPlatform != null);
            assertEquals(platforms[i], UMSocialService.sharedPlatform);
            BaseShareContent shared = UMSocialService.sharedContent;
            assertEquals("新春贺卡合集", shared.title);
            // Weibo carries the link at the end of its text
            assertEquals(web.getUrl(), platforms[i] == SHARE_MEDIA.SINA ? shared.text.substring(shared.text.lastIndexOf(' ') + 1) : shared.targetUrl);
        }
    }

    /**
     * Asserts that the client handled the link (returned true), so a link the app ignores fails
     * here with the link as its message.
     */
    private static void tap(WebView web, String link) {
        ShadowWebView shadow = shadowOf(web);
        assertTrue(link, shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the intent is captured by the same
     * call that found it. The one-element array holds it because the lambda can only capture
     * effectively final variables.
     */
    private static Intent awaitStarted(AlbumDetailActivity detail) {
        final Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return started[0];
    }
}
