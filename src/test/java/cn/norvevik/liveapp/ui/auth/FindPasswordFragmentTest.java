/*
 * Drives the forgotten-password flow of LoginMainActivity under Robolectric, against the
 * in-process server that TestServer.start returns. Each test opens the find-password fragment,
 * asks for a code, reads that code back from the server's store and submits it. A correct code
 * swaps in the reset fragment, and submitting that fragment returns to the login fragment. Prompts
 * are read from the latest toast, so every step that asserts one resets ShadowToast first and then
 * waits for a new toast or a fragment change.
 */
package cn.norvevik.liveapp.ui.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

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

import static cn.norvevik.liveapp.ui.auth.LoginMainActivityTest.lastPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Find a password with a code the server sends, set a new one, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordFragmentTest {

    /**
     * Kept so the tests can read the code the server recorded for a mobile, which the UI never
     * shows.
     */
    private server.Main server;

    @Before
    public void setUp() {
        server = TestServer.start();
        UserInfoPrefs.getInstance().logout();
        // Blanks any account and password that an earlier test in the same process saved.
        UserInfoPrefs.getInstance().saveLoginCredentials("", "");
        ShadowToast.reset();
    }

    /** Forgot password, code, new password: the login screen comes back and logs in with the new password. */
    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        TestServer.register("13912340011", "old123");
        FragmentActivity login = openFindPassword();
        View find = fragmentView(login, "fragment_find_password");
        assertEquals("验证码已发送", getCode(find, "13912340011"));
        ((EditText) find.findViewById(R.id.verificationCode)).setText(server.getStore().codeSentTo("13912340011"));
        find.findViewById(R.id.findPassword).performClick();
        TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_reset_password") != null);

        View reset = fragmentView(login, "fragment_reset_password");
        ((EditText) reset.findViewById(R.id.password)).setText("new456");
        ((EditText) reset.findViewById(R.id.passwordConfirm)).setText("new456");
        // Clears the code-sent toast so that lastPrompt below can only see the toast the reset
        // click raises.
        ShadowToast.reset();
        reset.findViewById(R.id.resetPassword).performClick();
        // The reset fragment disappearing is the sign that the reset was accepted.
        TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_reset_password") == null);
        assertEquals("密码已重置，请重新登录", lastPrompt());

        View loginView = fragmentView(login, "fragment_login");
        ((EditText) loginView.findViewById(R.id.userAccount)).setText("13912340011");
        ((EditText) loginView.findViewById(R.id.userPassword)).setText("new456");
        TestServer.await(() -> true);
        loginView.findViewById(R.id.confirm).performClick();
        // The login activity finishing marks a successful login with the new password.
        TestServer.await(() -> login.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().isLogin());
        assertEquals("13912340011", UserInfoPrefs.getInstance().getUserMobile());
    }

    /** Unregistered mobile, unknown account, wrong code and passwords that differ are each refused with their message. */
    @Test
    public void refusedStepsShowTheirMessage() {
        TestServer.register("13912340012", "old123");
        FragmentActivity login = openFindPassword();
        View find = fragmentView(login, "fragment_find_password");
        assertEquals("该手机号还没有注册", getCode(find, "13912340019"));
        assertEquals("账号不存在", findPassword(find, "13912340019", "123456"));
        getCode(find, "13912340012");
        String code = server.getStore().codeSentTo("13912340012");
        // Builds a code certain to differ from the sent one: if the server sent 111111 the test
        // submits 222222, otherwise it submits 111111.
        assertEquals("验证码错误", findPassword(find, "13912340012", code.equals("111111") ? "222222" : "111111"));
        // A refused code must not move on to the reset fragment.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("fragment_reset_password"));

        // The correct code raises no toast, so this call returns null and the result is ignored.
        findPassword(find, "13912340012", code);
        TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_reset_password") != null);
        View reset = fragmentView(login, "fragment_reset_password");
        ((EditText) reset.findViewById(R.id.password)).setText("new456");
        ((EditText) reset.findViewById(R.id.passwordConfirm)).setText("new789");
        ShadowToast.reset();
        reset.findViewById(R.id.resetPassword).performClick();
        // Asserted right after the click with no wait, so the mismatch must be caught before any
        // request, and the login state stays unchanged.
        assertEquals("两次输入的密码不一致", lastPrompt());
        assertFalse(UserInfoPrefs.getInstance().isLogin());
    }

    /**
     * Builds LoginMainActivity from an explicit intent, opens the find-password fragment through
     * its link and waits until that fragment is attached under its tag.
     */
    private static FragmentActivity openFindPassword() {
        FragmentActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_find_password") != null);
        return login;
    }

    /**
     * The fragment must already be attached under tag; otherwise findFragmentByTag returns null
     * and this line throws.
     */
    private static View fragmentView(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Types account, clears older toasts, asks for a code and returns the text of the toast that
     * follows, whether that toast confirms the sending or refuses it.
     */
    private static String getCode(View find, String account) {
        ((EditText) find.findViewById(R.id.userAccount)).setText(account);
        ShadowToast.reset();
        TestServer.await(() -> true);
        find.findViewById(R.id.getVerificationCode).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        return lastPrompt();
    }

    /**
     * Waits for either a toast or the reset fragment, because a refused submit shows a message
     * while an accepted one only switches fragments; returns null in the accepted case.
     */
    private static String findPassword(View find, String account, String code) {
        ((EditText) find.findViewById(R.id.userAccount)).setText(account);
        ((EditText) find.findViewById(R.id.verificationCode)).setText(code);
        ShadowToast.reset();
        TestServer.await(() -> true);
        find.findViewById(R.id.findPassword).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null
                || ((FragmentActivity) find.getContext()).getSupportFragmentManager().findFragmentByTag("fragment_reset_password") != null);
        return ShadowToast.getLatestToast() == null ? null : lastPrompt();
    }
}
