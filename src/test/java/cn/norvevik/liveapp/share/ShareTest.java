/*
 * Checks the share screen end to end against UMSocialService, whose static status decides whether
 * a share succeeds. Its static sharedPlatform and sharedContent record the last platform and
 * content shared. setUp starts the test server and clears those statics. Share clients are made to
 * look installed by registering their package with the package manager shadow. Two tests reach
 * SharedActivity from Settings; the third builds it in save mode and reads the scene back from the
 * server.
 */
package cn.norvevik.liveapp.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.network.request.MyScenesRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.SettingsActivity;
import cn.norvevik.liveapp.ui.activities.ShareFragment;
import cn.norvevik.liveapp.ui.activities.SharedActivity;
import cn.norvevik.model.content.MyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through SharedActivity and ShareFragment, SharePresenter and ShareUtils, over the Umeng social stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        TestServer.start();
        // These statics outlive a test in the same JVM, so they are cleared to make each test see
        // only its own share; -1 is the status before a test sets one.
        UMSocialService.status = -1;
        UMSocialService.sharedPlatform = null;
        UMSocialService.sharedContent = null;
    }

    /** Settings' 分享给朋友 opens SharedActivity; WeChat gets the app's title, message and url, and the screen says it is shared. */
    @Test
    public void settingsSharesTheAppToWeChat() {
        // The client package must look installed, otherwise the screen shows a not-installed toast
        // instead of sharing.
        install("com.tencent.mm");
        // Status 200 makes the share report success, which is what shows the banner checked below.
        UMSocialService.status = 200;
        Activity shared = openShareFromSettings();
        shared.findViewById(R.id.weixin_shared).performClick();

        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.sharedPlatform);
        assertEquals("LiveApp：手机上做场景", UMSocialService.sharedContent.title);
        assertEquals("用手机几分钟就能做出好看的场景，快来试试吧！", UMSocialService.sharedContent.text);
        assertEquals("http://www.site.example/", UMSocialService.sharedContent.targetUrl);
        TextView banner = (TextView) shared.findViewById(R.id.sharedwarmdialog);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("分享成功", banner.getText().toString());
    }

    /** A failed share shows no banner; Weibo gets the url after the message; a client that is not installed is named instead. */
    @Test
    public void failedWeiboAndMissingClientShares() {
        install("com.sina.weibo");
        // Status 500 makes the share fail, so the banner stays hidden.
        UMSocialService.status = 500;
        Activity shared = openShareFromSettings();
        shared.findViewById(R.id.weibo_shared).performClick();
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.sharedPlatform);
        // For SINA the url is appended to the message after a single space instead of being sent
        // as targetUrl.
        assertEquals("用手机几分钟就能做出好看的场景，快来试试吧！ http://www.site.example/", UMSocialService.sharedContent.text);
        assertNotEquals(View.VISIBLE, shared.findViewById(R.id.sharedwarmdialog).getVisibility());

        // Lets pending main-looper work from the failed share settle before the next tap.
        ShadowLooper.idleMainLooper();
        // The QQ package was never installed here, so the tap only toasts, and sharedPlatform
        // keeps the SINA value from before.
        shared.findViewById(R.id.qq_shared).performClick();
        assertEquals("没有安装 QQ 客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.sharedPlatform);
    }

    /**
     * A new user's scene in the share screen's save mode (SharedActivity.createIntentWithAppId, which no screen starts yet):
     * 保存 publishes the edited title and message through app/pub and closes the screen.
     */
    @Test
    public void saveModePublishesTheSceneThroughAppPubAndCloses() {
        String mobile = "13700002001";
        TestServer.registerAndLogIn(mobile, "secret1");
        LiveAppSaveRequest save = new LiveAppSaveRequest();
        save.title = "草坪音乐会";
        save.data = "[]";
        save.userId = UserInfoPrefs.getInstance().getUserId();
        // saveApp is called with a null callback and returns the response directly; appId comes
        // back as a string, hence the parseInt below.
        LiveAppResponse saved = ApiFactory.createTemplateService().saveApp(save.toMap(), null);
        // Title and message differ from what was saved, so the later check proves the save sent
        // the screen's edited values.
        Intent intent = SharedActivity.createIntentWithAppId("草坪音乐会（正式版）", "周六晚七点 不见不散", null, saved.appUrl,
                ShareFragment.ShareMode.MODE_SAVE, Integer.parseInt(saved.appId));
        Activity shared = Robolectric.buildActivity(SharedActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        shared.findViewById(R.id.save).performClick();
        // Saving goes over the network, so the test waits until the screen finishes itself.
        TestServer.await(shared::isFinishing);
        assertEquals("保存成功！！", ShadowToast.getTextOfLatestToast());
        MyScenesResponse list = TestServer.call(cb -> ApiFactory.createTemplateService().listMyApps(
                new MyScenesRequest(UserInfoPrefs.getInstance().getUserId(), MyScene.CREATE_BY_MOBILE, 0).toMap(), cb));
        MyScene published = null;
        // Keeps the last scene whose id matches; if none does, published stays null and the
        // asserts below throw NullPointerException.
        for (MyScene scene : list.myScenes) {
            published = String.valueOf(scene.appId).equals(saved.appId) ? scene : published;
        }
        assertEquals("草坪音乐会（正式版）", published.title);
        assertEquals("周六晚七点 不见不散", published.desc);
        // A save from the share screen leaves the scene in STATE_PUBLISHING.
        assertEquals(MyScene.STATE_PUBLISHING, published.state);
    }

    private static Activity openShareFromSettings() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.toShare).performClick();
        // The Settings share item must start SharedActivity, checked by class name before it is
        // built.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(SharedActivity.class.getName()));
        Activity shared = Robolectric.buildActivity(SharedActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return shared;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A bare PackageInfo is enough for lookups by package name to find the client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
