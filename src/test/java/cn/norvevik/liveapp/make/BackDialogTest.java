/*
 * Drives MakerActivity under Robolectric against TestServer, presses its back button and answers
 * the BackDialog found under the "back_dialog" tag, then checks whether the activity finishes and
 * which local drafts exist. story() builds the scene JSON, openMaker() waits until the activity's
 * model is loaded, and drafts() finds saved drafts by exact title, so every test uses its own
 * title. Each test starts logged out, so drafts are listed under whatever user id UserInfoPrefs
 * reports after logout.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.widget.BackDialog;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Back in the maker opens BackDialog; save keeps a local draft, don't save discards, cancel stays. */
@RunWith(RobolectricTestRunner.class)
public class BackDialogTest {

    @Before
    public void setUp() {
        // The server starts before any maker opens, because openMaker waits on TestServer.await;
        // logging out gives every test the same user state.
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
    }

    /**
     * With withPage true, the data array holds one page with a single singletext component whose
     * content repeats the title. With false, the array is empty, which the last test uses for a
     * story that should leave without asking.
     */
    private static String story(String title, boolean withPage) {
        return "{\"app_id\":0,\"title\":\"" + title + "\",\"data\":[" + (withPage ? "{\"page_order\":0,\"bgColor\":\"#FFFFFF\",\"comList\":["
                + "{\"type\":\"singletext\",\"attrs\":{\"left\":\"60px\",\"top\":\"120px\",\"width\":\"520px\",\"height\":\"120px\",\"zIndex\":1},"
                + "\"data\":{\"content\":\"" + title + "\",\"fontSize\":\"36px\",\"color\":\"#333333\"}}]}" : "") + "]}";
    }

    private static MakerActivity openMaker(Intent intent) {
        // Setting the component here lets callers pass the bare intents from createIntentForData
        // or createIntentForDraft; setup() takes the activity through to resumed.
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class)).setup().get();
        // Returns only once the story is loaded, since every check below reads the model or what
        // back does with it.
        TestServer.await(() -> maker.model != null);
        return maker;
    }

    private static BackDialog pressBack(MakerActivity maker) {
        maker.findViewById(R.id.back).performClick();
        // Running the posted work commits the dialog before the lookup; the lookup gives null when
        // back showed no dialog, as with the empty story.
        ShadowLooper.idleMainLooper();
        return (BackDialog) maker.getSupportFragmentManager().findFragmentByTag("back_dialog");
    }

    private static List<MyScene> drafts(String title) {
        List<MyScene> drafts = new java.util.ArrayList<>();
        // Only locally created scenes of the current user are listed, at most 100; the title match
        // below is exact and drops scenes whose title is null.
        for (MyScene scene : MyScene.listByCreateSource(UserInfoPrefs.getInstance().getUserId(), MyScene.CREATE_BY_LOCAL, 100)) {
            if (title.equals(scene.title)) {
                drafts.add(scene);
            }
        }
        return drafts;
    }

    @Test
    public void saveKeepsALocalDraftAndCountsIt() {
        MakerActivity maker = openMaker(MakerActivity.createIntentForData(story("草稿场景", true)));

        // Save in the dialog, then idling lets the save and the finish run before the checks.
        pressBack(maker).getView().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(maker.isFinishing());
        List<MyScene> drafts = drafts("草稿场景");
        assertEquals(1, drafts.size());
        // The draft counter kept in UserInfoPrefs must equal the number of local scenes after a
        // save.
        assertEquals(MyScene.countLocal(), UserInfoPrefs.getInstance().getScenesCountDraft());
        // The saved draft's logo is expected to point at a local file rather than a remote
        // address.
        assertTrue(drafts.get(0).logo.startsWith("file://"));
    }

    @Test
    public void savingAReopenedDraftReplacesIt() {
        MakerActivity maker = openMaker(MakerActivity.createIntentForData(story("再编辑的草稿", true)));
        pressBack(maker).getView().findViewById(R.id.save).performClick();
        MyScene draft = drafts("再编辑的草稿").get(0);
        // Baseline taken after the first save, so the second save must leave it unchanged.
        int count = MyScene.countLocal();

        // The draft is reopened from its own JSON and appId; its single page must come back before
        // it is saved again.
        MakerActivity again = openMaker(MakerActivity.createIntentForDraft(GsonUtils.toJson(draft), draft.appId));
        assertEquals(1, again.model.pages.size());
        pressBack(again).getView().findViewById(R.id.save).performClick();

        // Saving a reopened draft replaces it: still one draft with this title, and neither the
        // local count nor the counter grows.
        assertEquals(1, drafts("再编辑的草稿").size());
        assertEquals(count, MyScene.countLocal());
        assertEquals(count, UserInfoPrefs.getInstance().getScenesCountDraft());
    }

    @Test
    public void dontSaveDiscardsCancelStaysAndAnEmptyStoryLeavesAtOnce() {
        MakerActivity kept = openMaker(MakerActivity.createIntentForData(story("取消离开", true)));
        BackDialog dialog = pressBack(kept);
        // Cancel dismisses the dialog and leaves the activity running.
        dialog.getView().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(kept.isFinishing());
        assertNull(kept.getSupportFragmentManager().findFragmentByTag("back_dialog"));

        // A second back on the same activity shows the dialog again; "don't save" finishes without
        // writing a draft.
        pressBack(kept).getView().findViewById(R.id.not_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(kept.isFinishing());
        assertEquals(0, drafts("取消离开").size());

        MakerActivity empty = openMaker(MakerActivity.createIntentForData(story("空场景", false)));
        // A story with no pages leaves on back at once, with no dialog, so pressBack returns null.
        assertNull(pressBack(empty));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aSceneArrivingWhileEditingAsksFirstThenSaveKeepsTheDraftAndOpensIt() {
        Intent first = MakerActivity.createIntentForData(story("正在编辑", true)).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        // The controller is kept here, not through openMaker, because controller.newIntent is
        // needed to deliver a second story to the running activity.
        ActivityController<MakerActivity> controller = Robolectric.buildActivity(MakerActivity.class, first).setup();
        MakerActivity maker = controller.get();
        TestServer.await(() -> maker.model != null);

        // While a scene is being edited, a new one asks first: the dialog appears and the model
        // keeps the old title until it is answered.
        controller.newIntent(MakerActivity.createIntentForData(story("新打开的", true)));
        ShadowLooper.idleMainLooper();
        BackDialog dialog = (BackDialog) maker.getSupportFragmentManager().findFragmentByTag("back_dialog");
        assertEquals("正在编辑", maker.model.title);
        // Save keeps the old story as a draft and loads the new one in the same activity, which
        // stays open.
        dialog.getView().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(maker.isFinishing());
        assertEquals("新打开的", maker.model.title);
        assertEquals(1, drafts("正在编辑").size());
    }
}
