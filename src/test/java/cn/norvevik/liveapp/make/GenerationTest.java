/*
 * Opens the maker on scene JSON built from text and image components, presses the generate button
 * and follows it until the maker starts its next activity. The page at that activity's app_url is
 * then read over plain HTTP and searched. The tests cover login before generating, the preview
 * loading in MakerPreviewActivity's WebView, how uploaded and local images appear in the generated
 * page, a rejected token that sends the user back to login, and saving an already generated scene
 * from BackDialog. Each test starts logged out, and generation is awaited through
 * peekNextStartedActivity because it finishes asynchronously.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.layout.ImageItem;
import cn.norvevik.liveapp.make.widget.BackDialog;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's generate (after login), app/uploadimage and app/save, the preview, and the 401 and save branches. */
@RunWith(RobolectricTestRunner.class)
public class GenerationTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
    }

    /**
     * images must be empty or end in a comma, as image() does, because they are pasted before the
     * text component in comList; the text sits at zIndex 9, above any image.
     */
    private static String story(String title, String images) {
        return "{\"app_id\":0,\"title\":\"" + title + "\",\"data\":[{\"page_order\":0,\"bgColor\":\"#FFFFFF\",\"comList\":[" + images
                + "{\"type\":\"singletext\",\"attrs\":{\"left\":\"60px\",\"top\":\"120px\",\"width\":\"520px\",\"height\":\"120px\",\"zIndex\":9},"
                + "\"data\":{\"content\":\"" + title + "\",\"fontSize\":\"36px\",\"color\":\"#333333\"}}]}]}";
    }

    private static String image(String url, int z) {
        // A 200 by 200 singleimage whose insideBackgroundImage is the given URL; the trailing
        // comma lets several be joined ahead of the text component.
        return "{\"type\":\"singleimage\",\"attrs\":{\"left\":\"120px\",\"top\":\"200px\",\"width\":\"200px\",\"height\":\"200px\",\"zIndex\":" + z + "},"
                + "\"data\":{\"insideBackgroundImage\":\"" + url + "\",\"imageType4Show\":0,\"width\":200,\"height\":200,\"imageW\":200,\"imageH\":200,\"marginLeft\":0,\"marginTop\":0}},";
    }

    private static ActivityController<MakerActivity> openMaker(String story) {
        Intent intent = MakerActivity.createIntentForData(story).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        // The controller is returned, not just the activity, so a test can destroy the activity
        // afterwards.
        ActivityController<MakerActivity> controller = Robolectric.buildActivity(MakerActivity.class, intent).setup();
        TestServer.await(() -> controller.get().model != null);
        return controller;
    }

    private static void logIn(Intent login) {
        // The intent must target LoginMainActivity; the login activity is built from it,
        // TestServer.logIn drives it, and the wait ends once UserInfoPrefs reports a login.
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        TestServer.logIn(Robolectric.buildActivity(LoginMainActivity.class, login).setup().get(), "13800000000", "123456");
        TestServer.await(() -> UserInfoPrefs.getInstance().isLogin());
    }

    private static String page(String url) throws Exception {
        try (java.util.Scanner scanner = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // "\\A" matches only at the start of input, so next() returns the whole body; an empty
            // body makes next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        while (view instanceof ViewGroup) {
            // Takes the last child at each level; if the leaf is not a TextView, the toast's plain
            // text is used instead.
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void generateAsksForLoginThenSavesTheSceneAndOpensItsPreview() throws Exception {
        MakerActivity maker = openMaker(story("生成的场景", "")).get();

        maker.findViewById(R.id.gen).performClick();
        // Generating while logged out starts login first; nothing is clicked again, so generation
        // must resume by itself after login.
        logIn(shadowOf(maker).getNextStartedActivity());

        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent preview = shadowOf(maker).getNextStartedActivity();
        String url = preview.getStringExtra("app_url");
        // Generation assigns a positive appId and passes the same id to the started activity with
        // app_url.
        assertTrue(maker.model.appId > 0);
        assertEquals(maker.model.appId, preview.getIntExtra("app_id", 0));
        assertTrue(page(url).contains("生成的场景"));

        MakerPreviewActivity previewActivity = Robolectric.buildActivity(MakerPreviewActivity.class, preview).setup().get();
        android.webkit.WebView webView = (android.webkit.WebView) previewActivity.getSupportFragmentManager()
                .findFragmentByTag(MyWebViewFragment.class.getName()).getView().findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void uploadedImageIsSentByItsUrlAndALocalImageGoesInTheZip() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "file://" + file.getPath();
        // Both images point at the same local file; the first is uploaded before generating, and
        // the second stays local.
        MakerActivity maker = openMaker(story("带图片的场景", image(url, 1) + image(url, 2))).get();
        // This test logs in up front, so the generate click below runs without the login detour.
        logIn(new Intent(maker, LoginMainActivity.class));

        ImageItem uploaded = (ImageItem) maker.model.pages.get(0).components.stream()
                .filter(layer -> layer instanceof ImageItem).findFirst().get();
        maker.getPresenter().startUpload(uploaded);
        // The upload is asynchronous; once it has a remote URL, the item must no longer need
        // uploading.
        TestServer.await(() -> uploaded.uploadImageUrl != null);
        assertFalse(uploaded.needUploadImage);

        maker.findViewById(R.id.gen).performClick();
        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        String scene = page(shadowOf(maker).getNextStartedActivity().getStringExtra("app_url"));
        assertTrue(scene, scene.contains("src=\"" + uploaded.uploadImageUrl + "\""));
        assertTrue(scene, scene.contains("/files/app/" + maker.model.appId + "/"));
        assertFalse(scene, scene.contains("file://"));
    }

    @Test
    public void unauthorizedGenerationAsksToLogInAgain() {
        // A logged-in state whose token the server rejects; generating must show
        // prompt_account_info_error, start LoginMainActivity and set waitingLogin.
        UserInfoPrefs.getInstance().setUserId(1);
        UserInfoPrefs.getInstance().setUserToken("stale-token");
        UserInfoPrefs.getInstance().setLogin(true);
        ActivityController<MakerActivity> controller = openMaker(story("未授权", ""));
        MakerActivity maker = controller.get();

        maker.findViewById(R.id.gen).performClick();
        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);

        assertEquals(maker.getString(R.string.prompt_account_info_error), toastText());
        assertEquals(LoginMainActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(maker.waitingLogin);
        // Destroying the controller ends the activity left waiting for login.
        controller.destroy();
    }

    @Test
    public void savingAGeneratedSceneUpdatesTheSameAppAndCloses() throws Exception {
        MakerActivity maker = openMaker(story("再次保存", "")).get();
        logIn(new Intent(maker, LoginMainActivity.class));
        // Baseline for the phone-scene counter, which the first generation must raise by exactly
        // one.
        int phoneScenes = UserInfoPrefs.getInstance().getScenesCountPhone();
        maker.findViewById(R.id.gen).performClick();
        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        int appId = maker.model.appId;
        String url = shadowOf(maker).getNextStartedActivity().getStringExtra("app_url");
        assertEquals(phoneScenes + 1, UserInfoPrefs.getInstance().getScenesCountPhone());

        // After generating, the title is changed and Save in BackDialog must update the same app,
        // finish, and leave the counter where the first generation put it.
        maker.model.title = "再次保存 改";
        maker.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((BackDialog) maker.getSupportFragmentManager().findFragmentByTag("back_dialog")).getView().findViewById(R.id.save).performClick();
        TestServer.await(maker::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(appId, maker.model.appId);
        assertTrue(page(url).contains("再次保存 改"));
        assertEquals(phoneScenes + 1, UserInfoPrefs.getInstance().getScenesCountPhone());
    }
}
