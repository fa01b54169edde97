/*
 * Tests LoginMainActivity against the server that TestServer.start brings up. It covers opening
 * the screen from MainActivity's favourite button, a successful demo-account login and the prompts
 * for refused attempts. The test instance subscribes to EventBus only around the successful login
 * and collects ToggleEvents in toggles. lastPrompt and firstText read the latest toast's text and
 * are shared with the other auth tests in this package.
 */
package cn.norvevik.liveapp.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest {

    /**
     * Filled by onEvent while the test is registered on the default EventBus; each test gets a
     * fresh list because JUnit creates a new instance for every test method.
     */
    private final java.util.List<ToggleEvent> toggles = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        UserInfoPrefs.getInstance().saveLoginCredentials("", "");
        ShadowToast.reset();
    }

    /**
     * greenrobot EventBus finds this subscriber through its public onEvent name; it runs only
     * between register and unregister.
     */
    public void onEvent(ToggleEvent event) {
        toggles.add(event);
    }

    /** Discover's favourite button opens the login screen; the demo account logs in and the screen closes. */
    @Test
    public void favouriteButtonOpensLoginAndDemoUserLogsIn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.favorite_button).performClick();
        // The intent MainActivity started is reused below, so the login screen receives whatever
        // extras MainActivity put in it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.destroy();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());

        // The default bus is process-wide, so the registration is undone in finally even when an
        // assertion fails.
        EventBus.getDefault().register(this);
        try {
            Activity login = Robolectric.buildActivity(LoginMainActivity.class, next).setup().get();
            TestServer.logIn(login, "13800000000", "123456");
            TestServer.await(() -> login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertTrue(UserInfoPrefs.getInstance().isLogin());
            assertEquals(1, UserInfoPrefs.getInstance().getUserId());
            assertEquals("演示用户", UserInfoPrefs.getInstance().getUserNickname());
            // Exactly one ToggleEvent, with flag true, must follow a login.
            assertEquals(1, toggles.size());
            assertTrue(toggles.get(0).flag);
            assertEquals("登录成功", lastPrompt());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The server's 5004 and 5003 answers and the checks before any request keep the screen open with their message. */
    @Test
    public void wrongPasswordUnknownAccountAndEmptyFieldsShowTheirMessage() {
        Activity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        // Each row holds account, password and expected prompt; the last two rows are refused by
        // checks made before any request.
        String[][] cases = {
                {"13800000000", "wrong1", "账号或密码错误"},
                {"13900000009", "123456", "账号不存在"},
                {"", "123456", "请输入正确的手机号"},
                {"13800000000", "", "密码为6到16位字母或数字"},
        };
        for (String[] c : cases) {
            // The same activity is reused, so the toast is cleared each round; this makes the wait
            // below stop on this round's prompt.
            ShadowToast.reset();
            TestServer.logIn(login, c[0], c[1]);
            TestServer.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[2], lastPrompt());
            assertFalse(login.isFinishing());
            assertFalse(UserInfoPrefs.getInstance().isLogin());
        }
    }

    /**
     * Throws if no toast was shown, and returns the string "null" when the toast's view holds no
     * TextView.
     */
    static String lastPrompt() {
        return String.valueOf(firstText(ShadowToast.getLatestToast().getView()));
    }

    /**
     * Searches depth-first: a TextView answers with its own text, a ViewGroup with its first child
     * that has text, and any other view with null.
     */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
