/*
 * Tests third-party sign-in from LoginMainActivity. The social SDK class UMSocialService is
 * steered through its static fields: the authorisation bundle, the cancel flag and the status of
 * the platform user-info call. The app then logs in through TestServer. setUp marks the two
 * platform apps as installed, and tearDown puts the static fields back because they outlive each
 * test.
 */
package cn.norvevik.liveapp.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;

import static cn.norvevik.liveapp.ui.auth.LoginMainActivityTest.lastPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat and QQ sign-in through the Umeng social stand-in, the platform user-info call, then user/newlogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        // Adds packages under these two names to Robolectric's package manager, so the app sees
        // both platform apps as installed.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Static state is shared by every test in the process, so it is reset here even when a
        // test fails.
        UMSocialService.authBundle = null;
        UMSocialService.authCancelled = false;
        UMSocialService.status = -1;
    }

    /** The WeChat and then the QQ button each log a new user in with the profile the platform gives (push alias: the user id). */
    @Test
    public void wechatAndQqButtonsLogInWithThePlatformProfile() {
        // 200 is the status given to the platform user-info call, which lets it succeed for both
        // logins below.
        UMSocialService.status = 200;

        UMSocialService.authBundle = auth("wx-openid-7731");
        Activity wechat = openLogin();
        wechat.findViewById(R.id.wechatLogin).performClick();
        TestServer.await(() -> wechat.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().isLogin());
        // A WeChat login stores login type 4 here, and a QQ login stores 2, as asserted below.
        assertEquals(4, UserInfoPrefs.getInstance().getLoginType());
        assertEquals("wx-openid-7731", UserInfoPrefs.getInstance().getOpenId());
        assertEquals("微信用户7731", UserInfoPrefs.getInstance().getUserNickname());
        assertTrue(PushAgent.getInstance(wechat).aliases.get(PushHelper.ALIAS_TAG)
                .contains(String.valueOf(UserInfoPrefs.getInstance().getUserId())));
        assertEquals("登录成功", lastPrompt());

        // Logs out first so the QQ login starts from the same logged-out state that setUp leaves.
        UserInfoPrefs.getInstance().logout();
        UMSocialService.authBundle = auth("qq-openid-4412");
        Activity qq = openLogin();
        qq.findViewById(R.id.qqLogin).performClick();
        TestServer.await(() -> qq.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().isLogin());
        assertEquals(2, UserInfoPrefs.getInstance().getLoginType());
        assertEquals("QQ用户4412", UserInfoPrefs.getInstance().getUserNickname());
        assertTrue(UserInfoPrefs.getInstance().getExLoginData().contains("qq-openid-4412"));
    }

    /** A cancelled or failed authorisation, and a refused user-info request, leave the user logged out with a prompt. */
    @Test
    public void cancelledOrFailedAuthorisationStaysLoggedOut() {
        Activity login = openLogin();
        UMSocialService.authCancelled = true;
        login.findViewById(R.id.wechatLogin).performClick();
        // Asserted with no wait: a cancelled authorisation is answered at once, without any
        // request.
        assertEquals("已取消登录", lastPrompt());

        UMSocialService.authCancelled = false;
        // With no bundle the authorisation fails, again with an immediate prompt.
        UMSocialService.authBundle = null;
        TestServer.await(() -> true);
        login.findViewById(R.id.qqLogin).performClick();
        assertEquals("授权失败，请重试", lastPrompt());

        // The previous toast already holds the same failure prompt, so it is cleared; otherwise
        // the wait below would pass before the request ends.
        ShadowToast.reset();
        UMSocialService.authBundle = auth("qq-openid-9000");
        // Authorisation now succeeds, but the user-info call gets status 500, which must end in
        // the same prompt.
        UMSocialService.status = 500;
        TestServer.await(() -> true);
        login.findViewById(R.id.qqLogin).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权失败，请重试", lastPrompt());
        assertFalse(login.isFinishing());
        assertFalse(UserInfoPrefs.getInstance().isLogin());
    }

    /**
     * Builds the authorisation result for openId: the access token is "token-" plus openId, and
     * openid and uid both carry openId itself.
     */
    private static Bundle auth(String openId) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", "token-" + openId);
        bundle.putString("openid", openId);
        bundle.putString("uid", openId);
        return bundle;
    }

    private static Activity openLogin() {
        return Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
    }
}
