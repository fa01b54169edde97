package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenerationTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
    }

    @Test
    public void explore() {
        Intent intent = MakerActivity.createIntentForData(BackDialogTest.STORY).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity activity = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        TestServer.await(() -> activity.model != null);
        activity.findViewById(R.id.gen).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        LoginMainActivity loginActivity = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.userAccount)).setText("13800000000");
        ((EditText) loginActivity.findViewById(R.id.userPassword)).setText("123456");
        loginActivity.findViewById(R.id.confirm).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        System.out.println("started " + preview + " " + preview.getExtras());
        MakerPreviewActivity previewActivity = Robolectric.buildActivity(MakerPreviewActivity.class, preview).setup().get();
        System.out.println("preview " + previewActivity.appUrl);
    }
}
