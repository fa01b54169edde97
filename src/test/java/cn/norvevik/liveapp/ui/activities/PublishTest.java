package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.MakerPreviewActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.model.content.MyScene;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: publish settings and publish (LiveAppPublishSettingActivity, PublishPresenter, app/pub) and the cover chooser. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private final List<AppSelectEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AppSelectEvent event) {
        events.add(event);
    }

    @Test
    public void completeInTheMakerPreviewPublishesTheSceneAndOpensIt() throws Exception {
        MakerPreviewActivity preview = generate("待发布的场景");
        preview.findViewById(R.id.complete).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        LiveAppPublishSettingActivity publish = Robolectric.buildActivity(LiveAppPublishSettingActivity.class, intent).setup().get();
        assertEquals("待发布的场景", ((EditText) publish.findViewById(R.id.publishTitle)).getText().toString());
        ((EditText) publish.findViewById(R.id.publishTitle)).setText("周年庆");
        ((EditText) publish.findViewById(R.id.publishMessage)).setText("欢迎光临");
        publish.findViewById(R.id.publish).performClick();
        TestServer.await(publish::isFinishing);

        Intent opened = shadowOf(publish).getNextStartedActivity();
        int appId = intent.getIntExtra("app_id", 0);
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(appId, opened.getIntExtra(PreviewActivity.EXTRA_APP_ID, 0));
        assertEquals(PreviewActivity.TYPE_APP, opened.getIntExtra(PreviewActivity.EXTRA_PREVIEW_TYPE, 0));
        assertTrue(events.get(0).app instanceof SceneSettingAction);
        assertTrue(events.get(1).app instanceof EmptyAction);
        MyScene scene = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId);
        assertEquals("周年庆", scene.title);
        assertEquals(1, scene.state);
        assertEquals("发布成功", promptText());
    }

    /** Logs in as the seeded user, generates a one-page scene in the maker and opens the preview it starts. */
    private static MakerPreviewActivity generate(String title) {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userAccount)).setText("13800000000");
        ((EditText) login.findViewById(R.id.userPassword)).setText("123456");
        login.findViewById(R.id.confirm).performClick();
        TestServer.await(() -> UserInfoPrefs.getInstance().isLogin());
        String story = "{\"app_id\":0,\"title\":\"" + title + "\",\"data\":[{\"page_order\":0,\"bgColor\":\"#FFFFFF\",\"comList\":[]}]}";
        Intent intent = MakerActivity.createIntentForData(story).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        TestServer.await(() -> maker.model != null);
        maker.findViewById(R.id.gen).performClick();
        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MakerPreviewActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
    }

    private static String promptText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
