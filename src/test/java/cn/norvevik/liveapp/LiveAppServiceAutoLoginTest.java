/*
 * Checks the automatic re-login that runs when MainActivity starts. Each test builds MainActivity,
 * takes the service intent it started, and runs LiveAppService's start command by hand, because
 * Robolectric only records started services. setUp gives every test the same stored account and
 * user id with the login flag off, and the tests then switch login on or alter the password before
 * starting. The test registers itself on EventBus, so onEvent counts ToggleEvent(true) posts in
 * toggles. TestServer.await idles the main looper, where the server's answers arrive, until the
 * expected state is reached.
 */
package cn.norvevik.liveapp;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity starts LiveAppService with cn_norvevik_liveapp_auto_login, which logs the stored user in again. */
@RunWith(RobolectricTestRunner.class)
public class LiveAppServiceAutoLoginTest {

    /**
     * Counts ToggleEvent posts whose flag is true; JUnit makes a new instance for each test, so it
     * starts at zero every time.
     */
    private int toggles;

    @Before
    public void setUp() {
        // Starts the shared server once per JVM and points ApiFactory at it before any request is
        // built.
        TestServer.start();
        UserInfoPrefs prefs = UserInfoPrefs.getInstance();
        // logout first so no token or login flag from an earlier test carries over. The
        // credentials and user id are then stored again with the login flag still off, the state
        // the deliberate-logout test relies on; the other two tests switch it on themselves.
        prefs.logout();
        prefs.saveLoginCredentials("13800000000", "123456");
        prefs.setUserId(1);
        // The nickname is cleared so only a fresh user-info fetch can set it, which the first test
        // checks.
        prefs.setUserNickname("");
    }

    /**
     * EventBus calls this for each ToggleEvent while the test is registered; only events with flag
     * true raise the count.
     */
    public void onEvent(ToggleEvent event) {
        toggles += event.flag ? 1 : 0;
    }

    /** A stored session from an earlier run is logged in again: fresh token and user info, ToggleEvent(true). */
    @Test
    public void mainActivityStartsTheServiceWhichLogsTheStoredUserIn() {
        // Login flag on with an old token is a session left from an earlier run; the assertions
        // then require the token to be replaced.
        UserInfoPrefs.getInstance().setLogin(true);
        UserInfoPrefs.getInstance().setUserToken("stale");
        // Registered before the start so no ToggleEvent posted during the re-login is missed. It
        // is unregistered in finally so a failed wait doesn't leave this instance on the default
        // bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // MainActivity is destroyed at once, so the wait below shows the re-login completes in
            // the service without the activity.
            startFromMainActivity().destroy();
            // Exactly one true toggle marks the end of the re-login; await fails the test after 15
            // s if it never comes.
            TestServer.await(() -> toggles == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(UserInfoPrefs.getInstance().isLogin());
        assertNotEquals("stale", UserInfoPrefs.getInstance().getUserToken());
        assertEquals("演示用户", UserInfoPrefs.getInstance().getUserNickname());
    }

    /** After a deliberate logout the service sends nothing and the user stays logged out. */
    @Test
    public void nothingHappensAfterADeliberateLogout() {
        EventBus.getDefault().register(this);
        try {
            startFromMainActivity().destroy();
            // There is no event to wait for here, so the looper is just idled for one second so
            // that any late answer would still be delivered before the checks.
            long until = System.currentTimeMillis() + 1000;
            TestServer.await(() -> System.currentTimeMillis() > until);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // No toggle, still logged out, no token and the nickname as setUp left it: the service
        // changed nothing.
        assertEquals(0, toggles);
        assertFalse(UserInfoPrefs.getInstance().isLogin());
        assertNull(UserInfoPrefs.getInstance().getUserToken());
        assertEquals("", UserInfoPrefs.getInstance().getUserNickname());
    }

    /** A stored password the server now refuses ends the session, and MainActivity opens the login screen. */
    @Test
    public void refusedStoredPasswordEndsTheSessionAndOpensLogin() {
        UserInfoPrefs.getInstance().setLogin(true);
        // Login stays on, but the stored password no longer matches the one the server holds for
        // this account, so the re-login is refused.
        UserInfoPrefs.getInstance().setLoginPassword("changed-elsewhere");
        ActivityController<MainActivity> main = startFromMainActivity();
        // Waits for the service to clear the session. MainActivity is kept alive this time because
        // it has to react by opening LoginMainActivity.
        TestServer.await(() -> UserInfoPrefs.getInstance().isLoggedOut());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        main.destroy();
    }

    /**
     * Builds and fully sets up MainActivity and checks that it asked for LiveAppService with the
     * auto-login action. It then runs that same intent through a real LiveAppService create and
     * startCommand (flags 0, startId 1) and returns the activity's controller, so the caller
     * decides when to destroy it.
     */
    private static ActivityController<MainActivity> startFromMainActivity() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedService takes the intent off Robolectric's record, so it is read once per
        // MainActivity build.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("cn_norvevik_liveapp_auto_login", service.getAction());
        Robolectric.buildService(LiveAppService.class, service).create().startCommand(0, 1);
        return main;
    }
}
