package cn.norvevik.liveapp.album;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;

@RunWith(RobolectricTestRunner.class)
public class ProbeMakerTest {
    @Test
    public void probe() {
        TestServer.start();
        MakerActivity activity = Robolectric.buildActivity(MakerActivity.class, MakerActivity.createIntentForData(null).setClass(org.robolectric.RuntimeEnvironment.getApplication(), MakerActivity.class)).setup().get();
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        print(activity.getWindow().getDecorView(), "");
    }
    static void print(View v, String in) {
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println("[probe]" + in + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), in + "  ");
    }
}
