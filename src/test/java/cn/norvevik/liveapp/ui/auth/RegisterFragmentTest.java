/*
 * Tests the register fragment of LoginMainActivity against the server that TestServer.start
 * returns. It covers getting a code and the button's countdown, registering and being logged in,
 * each refusal, and the protocol link opening ProtocolActivity. Codes are read from the server's
 * store, and one code is aged past its lifetime through reflection on the store's private fields.
 * As in the other auth tests, a prompt is the latest toast, so each submit clears ShadowToast
 * before clicking and waits for a new toast.
 */
package cn.norvevik.liveapp.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.ProtocolActivity;

import de.greenrobot.event.EventBus;

import static cn.norvevik.liveapp.ui.auth.LoginMainActivityTest.lastPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen with a code the server sends, then be logged in; the protocol link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Gives access to the store that records the code sent to each mobile.
     */
    private server.Main server;
    /**
     * Holds the last ToggleEvent flag seen while registered on EventBus; only the successful
     * registration test sets it.
     */
    private boolean toggled;

    @Before
    public void setUp() {
        server = TestServer.start();
        UserInfoPrefs.getInstance().logout();
        ShadowToast.reset();
    }

    public void onEvent(ToggleEvent event) {
        toggled = event.flag;
    }

    /** Get a code (the button counts down, then offers to get it again), register with it, and be logged in. */
    @Test
    public void registerWithTheSentCodeLogsTheNewUserIn() {
        FragmentActivity login = openRegister();
        View register = login.getSupportFragmentManager().findFragmentByTag("fragment_register").getView();
        TextView getCode = (TextView) register.findViewById(R.id.getVerificationCode);
        ((EditText) register.findViewById(R.id.userAccount)).setText("13912340001");
        getCode.performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", lastPrompt());
        // While a code is pending, the button is disabled and shows a countdown ending in the
        // fixed suffix asserted here.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        // Advances the main looper's clock by 61 seconds and runs whatever falls due; after that
        // the countdown must have ended, and the button must be enabled again with its retry
        // label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        ((EditText) register.findViewById(R.id.verificationCode)).setText(server.getStore().codeSentTo("13912340001"));
        ((EditText) register.findViewById(R.id.userPassword)).setText("abc123");
        // Registered only around the submit, and undone in finally because the default bus
        // outlives this test.
        EventBus.getDefault().register(this);
        try {
            register.findViewById(R.id.confirm).performClick();
            TestServer.await(() -> login.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(toggled);
        assertEquals("注册成功，已为你登录", lastPrompt());
        assertTrue(UserInfoPrefs.getInstance().isLogin());
        assertEquals("13912340001", UserInfoPrefs.getInstance().getUserMobile());
        // The registered mobile is stored both as the user's mobile and as the login account.
        assertEquals("13912340001", UserInfoPrefs.getInstance().getLoginAccount());
    }

    /** The checks before the request, a registered mobile, and a wrong or timed-out code as the server answers them. */
    @Test
    public void refusedRegistrationsShowTheirMessage() throws Exception {
        FragmentActivity login = openRegister();
        View register = login.getSupportFragmentManager().findFragmentByTag("fragment_register").getView();
        // The first three submits fail local checks (mobile format, empty code, too-short
        // password), and each shows its own prompt.
        assertEquals("手机号格式不正确", submit(register, "demo@example.com", "123456", "abc123"));
        assertEquals("请输入验证码", submit(register, "13912340002", "", "abc123"));
        assertEquals("密码为6到16位字母或数字", submit(register, "13912340002", "123456", "abc"));

        ((EditText) register.findViewById(R.id.userAccount)).setText("13800000000");
        ShadowToast.reset();
        register.findViewById(R.id.getVerificationCode).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        // A mobile that is already registered (the demo account) is refused when asking for a
        // code, and the button stays enabled with no countdown.
        assertEquals("该手机号已被注册", lastPrompt());
        assertTrue(register.findViewById(R.id.getVerificationCode).isEnabled());

        ((EditText) register.findViewById(R.id.userAccount)).setText("13912340002");
        ShadowToast.reset();
        TestServer.await(() -> true);
        register.findViewById(R.id.getVerificationCode).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        String code = server.getStore().codeSentTo("13912340002");
        // Submits a code that surely differs from the sent one: 222222 if the server sent 111111,
        // and 111111 otherwise.
        assertEquals("验证码错误", submit(register, "13912340002", code.equals("111111") ? "222222" : "111111", "abc123"));
        expireCode("13912340002");
        // The same correct code, now expired, gets the expiry prompt instead of success.
        assertEquals("验证码已过期，请重新获取", submit(register, "13912340002", code, "abc123"));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoPrefs.getInstance().isLogin());
    }

    /** The protocol link opens ProtocolActivity on the shipped terms page. */
    @Test
    public void protocolLinkShowsTheTermsPage() throws Exception {
        FragmentActivity login = openRegister();
        login.getSupportFragmentManager().findFragmentByTag("fragment_register").getView()
                .findViewById(R.id.userProtocol).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
        WebView web = (WebView) protocol.findViewById(R.id.MyProtocol);
        // The WebView must have loaded the bundled asset, and the asset itself must hold the
        // heading checked below.
        assertEquals("file:///android_asset/terms.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = protocol.getAssets().open("terms.html")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // asset as one token; try-with-resources closes the stream.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }

    /**
     * Builds LoginMainActivity from an explicit intent, opens the register fragment through its
     * button and waits until the fragment is attached under its tag.
     */
    private static FragmentActivity openRegister() {
        FragmentActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        login.findViewById(R.id.register).performClick();
        TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_register") != null);
        return login;
    }

    /**
     * Fills in account, code and password, clears old toasts, submits and returns the next toast's
     * text; every call must end in a toast, whether the submit is refused or not.
     */
    private static String submit(View register, String account, String code, String password) {
        ((EditText) register.findViewById(R.id.userAccount)).setText(account);
        ((EditText) register.findViewById(R.id.verificationCode)).setText(code);
        ((EditText) register.findViewById(R.id.userPassword)).setText(password);
        ShadowToast.reset();
        TestServer.await(() -> true);
        register.findViewById(R.id.confirm).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        return lastPrompt();
    }

    /** Moves the code the server sent to the account past its lifetime. */
    private void expireCode(String account) throws Exception {
        // Reaches the store's private codes map, keyed by account, and sets the entry's expires
        // field to 0. Throws if either field is renamed, and throws NullPointerException if no
        // code was sent to account.
        Field codes = server.getStore().getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        Object sent = ((Map<?, ?>) codes.get(server.getStore())).get(account);
        Field expires = sent.getClass().getDeclaredField("expires");
        expires.setAccessible(true);
        expires.setLong(sent, 0);
    }
}
