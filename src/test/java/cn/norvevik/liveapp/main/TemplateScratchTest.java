package cn.norvevik.liveapp.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateScratchTest {
    @Test
    public void pictures() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        draw(activity, "/tmp/i7-hot.png");
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        draw(activity, "/tmp/i7-cat.png");
        activity.findViewById(R.id.searchIcon).performClick();
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        draw(activity, "/tmp/i7-search.png");
    }
    static void draw(MainActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
