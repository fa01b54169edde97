/*
 * Takes one MakerActivity through pause, stop, restart, resume and finally finish with a
 * Robolectric controller, checking two prefs after each step. setUp clears both first, so
 * leftovers from an earlier test cannot satisfy the opening checks. The editing scene saved in the
 * background is JSON carrying template 1003's title and copy_from, alongside a draft id of -1.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Where the maker records that a scene is being edited: the scene itself in UserInfoPrefs (kept while the maker is
 * in the background, so MainActivity can offer to resume it) and key_is_last_is_maker in AppInfoPrefs (set while
 * the maker is paused, so SplashActivity brings the running task back).
 */
@RunWith(RobolectricTestRunner.class)
public class MakerStateTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().resetEditingScene();
        AppInfoPrefs.getInstance().setLastMaker(false);
    }

    @Test
    public void editingSceneIsKeptOnlyWhileTheMakerIsInTheBackground() throws Exception {
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1003)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        // setup() takes the activity through create, start and resume before open is called.
        ActivityController<MakerActivity> controller = Robolectric.buildActivity(MakerActivity.class, intent).setup();
        MakerOpenTest.open(controller);
        UserInfoPrefs user = UserInfoPrefs.getInstance();
        AppInfoPrefs appInfo = AppInfoPrefs.getInstance();
        assertNull(user.getEditingScene());
        assertFalse(appInfo.isLastMaker());

        // After pause, saving state and stop, both records are set.
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(appInfo.isLastMaker());
        JSONObject saved = new JSONObject(user.getEditingScene());
        assertEquals("新店开业邀请", saved.getString("title"));
        assertEquals(1003, saved.getInt("copy_from"));
        assertEquals(-1L, user.getEditingSceneDraftId());

        // Returning to the foreground clears both records again.
        controller.restart().resume();
        assertNull(user.getEditingScene());
        assertFalse(appInfo.isLastMaker());

        // leaving the maker clears both
        controller.pause().saveInstanceState(new Bundle());
        // Calling finish() before stop and destroy makes this a real exit rather than a trip to
        // the background, so neither record may survive.
        controller.get().finish();
        controller.stop().destroy();
        assertNull(user.getEditingScene());
        assertFalse(appInfo.isLastMaker());
    }
}
