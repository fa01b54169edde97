/*
 * Tests binding and unbinding WeChat on MyAccountActivity. UMSocialService's static authBundle and
 * authCancelled decide what the auth step returns. bindWechat sets a bundle holding an access
 * token and an openid, taps bindWechatItem and waits for the resulting toast. Every
 * BindResultEvent posted on the default EventBus is collected in results through onEvent, so tests
 * can count them and check their success. newUser, openAccount, lastPrompt and textOf are shared
 * helpers from ProfilesFragmentTest.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.BindResultEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MyAccountActivity;

import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import static cn.norvevik.liveapp.ui.user.profiles.ProfilesFragmentTest.lastPrompt;
import static cn.norvevik.liveapp.ui.user.profiles.ProfilesFragmentTest.newUser;
import static cn.norvevik.liveapp.ui.user.profiles.ProfilesFragmentTest.openAccount;
import static cn.norvevik.liveapp.ui.user.profiles.ProfilesFragmentTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding WeChat through the sign-in stand-in, and unbinding it in BindFragment (MyAccountActivity.showBindFragment). */
@RunWith(RobolectricTestRunner.class)
public class BindFragmentTest {

    /**
     * Filled by onEvent; tests clear it after a preparatory bind so only the step under test is
     * counted.
     */
    private final List<BindResultEvent> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        ShadowToast.reset();
        // A package named com.tencent.mm is installed in the shadow package manager for every
        // test.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The static auth switches are reset so values left by an earlier test do not apply.
        UMSocialService.authCancelled = false;
        UMSocialService.authBundle = null;
        // Registered here and unregistered in tearDown, so EventBus does not keep delivering to a
        // finished test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this public onEvent method for each posted BindResultEvent.
     */
    public void onEvent(BindResultEvent event) {
        results.add(event);
    }

    /** WeChat authorizes with a new openid; user/accountbound binds it and BindResultEvent(true) follows. */
    @Test
    public void wechatIsBoundAfterItsAuth() {
        newUser(true);
        MyAccountActivity account = openAccount();
        // System.nanoTime makes the openid new on every run, so no earlier user already holds it
        // on the server.
        bindWechat(account, "wx" + System.nanoTime());
        assertEquals("已绑定", ((TextView) account.findViewById(R.id.bindWechat)).getText().toString());
        assertTrue(UserInfoPrefs.getInstance().isBoundWx());
        assertEquals(1, results.size());
        assertTrue(results.get(0).success);
    }

    /** A cancelled auth sends nothing; an openid bound to another user is refused with BindResultEvent(false). */
    @Test
    public void cancelledAuthAndOpenidOfAnotherUserDoNotBind() {
        newUser(true);
        String taken = "wx" + System.nanoTime();
        // The first new user binds this openid, and then a second new user tries the same one.
        bindWechat(openAccount(), taken);
        newUser(true);
        results.clear();
        MyAccountActivity account = openAccount();
        // With authCancelled set, the tap shows the cancelled prompt at once and no
        // BindResultEvent follows.
        UMSocialService.authCancelled = true;
        account.findViewById(R.id.bindWechatItem).performClick();
        assertEquals("已取消授权", lastPrompt());
        UMSocialService.authCancelled = false;

        // Runs anything the cancelled attempt queued on the main looper before the next bind
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        bindWechat(account, taken);
        // The server refuses the openid held by the other user: one event with success false
        // arrives, and both the bound flag and the label stay empty.
        assertEquals("该手机号已被绑定", lastPrompt());
        assertEquals(1, results.size());
        assertFalse(results.get(0).success);
        assertFalse(UserInfoPrefs.getInstance().isBoundWx());
        assertEquals("", ((TextView) account.findViewById(R.id.bindWechat)).getText().toString());
    }

    /** Bound WeChat opens BindFragment; the login password unbinds it and the profile comes back. */
    @Test
    public void wechatIsUnboundWithThePassword() {
        newUser(true);
        MyAccountActivity account = openAccount();
        bindWechat(account, "wx" + System.nanoTime());
        results.clear();
        Dialog dialog = openUnbindDialog(account);
        ((EditText) dialog.findViewById(R.id.bind_dialog_editText)).setText("123456");
        textOf(dialog, "确定").performClick();

        // Success is signalled by the unbind toast; the looper is then idled so the dialog is
        // dismissed and the profile screen returns before the asserts.
        TestServer.await(() -> "已解除绑定".equals(lastPrompt()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("个人资料", ((TextView) account.findViewById(R.id.account_title)).getText().toString());
        assertEquals("", ((TextView) account.findViewById(R.id.bindWechat)).getText().toString());
        assertFalse(UserInfoPrefs.getInstance().isBoundWx());
        assertTrue(results.get(0).success);
    }

    /** An empty password is refused before any request; a wrong one (5004) closes the dialog and leaves WeChat bound. */
    @Test
    public void unbindRefusesEmptyAndWrongPassword() {
        newUser(true);
        MyAccountActivity account = openAccount();
        bindWechat(account, "wx" + System.nanoTime());
        results.clear();
        Dialog dialog = openUnbindDialog(account);
        // With the field empty, the tap only prompts for the password and keeps the dialog open;
        // it posts no event, since results.get(0) below is the wrong-password result.
        textOf(dialog, "确定").performClick();
        assertEquals("请输入登录密码", lastPrompt());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.bind_dialog_editText)).setText("wrong1");
        textOf(dialog, "确定").performClick();
        TestServer.await(() -> "密码错误".equals(lastPrompt()));
        // A wrong password closes the dialog and posts a failed event, while isBoundWx stays true
        // and the fragment under BOUND_FRAGMENT_TAG stays visible.
        assertFalse(dialog.isShowing());
        assertFalse(results.get(0).success);
        assertTrue(UserInfoPrefs.getInstance().isBoundWx());
        assertTrue(account.getSupportFragmentManager().findFragmentByTag(MyAccountActivity.BOUND_FRAGMENT_TAG).isVisible());
    }

    private static void bindWechat(MyAccountActivity account, String openid) {
        // Toasts are reset first because the await below treats any toast as the end of the bind,
        // whether it succeeded or was refused. The looper is then idled so UI updates posted after
        // the reply are applied.
        ShadowToast.reset();
        Bundle auth = new Bundle();
        auth.putString("access_token", "token-" + openid);
        auth.putString("openid", openid);
        UMSocialService.authBundle = auth;
        account.findViewById(R.id.bindWechatItem).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog openUnbindDialog(MyAccountActivity account) {
        // With WeChat already bound, the tap opens BindFragment instead of starting auth, as the
        // title and unbind text confirm. unbindButton then shows the password dialog, and toasts
        // are reset so later prompt checks see only what the dialog causes.
        account.findViewById(R.id.bindWechatItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定微信", ((TextView) account.findViewById(R.id.account_title)).getText().toString());
        assertEquals("已绑定微信账号", ((TextView) account.findViewById(R.id.unbindText)).getText().toString());
        account.findViewById(R.id.unbindButton).performClick();
        ShadowToast.reset();
        return ShadowDialog.getLatestDialog();
    }
}
