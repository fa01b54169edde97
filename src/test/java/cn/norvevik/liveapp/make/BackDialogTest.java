package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.widget.BackDialog;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BackDialogTest {

    static final String STORY = "{\"app_id\":0,\"title\":\"测试\",\"data\":[{\"page_order\":1,\"bgColor\":\"#FFFFFF\",\"comList\":["
            + "{\"type\":\"singletext\",\"attrs\":{\"left\":\"60px\",\"top\":\"120px\",\"width\":\"520px\",\"height\":\"120px\",\"zIndex\":1},"
            + "\"data\":{\"content\":\"你好\",\"fontSize\":\"36px\",\"color\":\"#333333\"}}]}]}";

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void explore() {
        Intent intent = MakerActivity.createIntentForData(STORY).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity activity = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        TestServer.await(() -> activity.model != null);
        System.out.println("pages " + activity.model.pages.size() + " scene " + activity.sceneWidth + "x" + activity.sceneHeight);
        activity.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        BackDialog dialog = (BackDialog) activity.getSupportFragmentManager().findFragmentByTag("back_dialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("finishing " + activity.isFinishing());
    }
}
