package cn.norvevik.liveapp.push;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.main.PushTemplateActivity;
import cn.norvevik.liveapp.ui.activities.MessageListActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.entity.PushMessage;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class I15Explore {
    static void png(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/i15-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void look() throws Exception {
        TestServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PushHelper.initPush(app);
        String[][] m = {{"m1","{\"type\":\"system-message\"}"},{"t1","{\"type\":\"new-template\",\"recommend_id\":\"1\"}"},{"c1","{\"type\":\"case\",\"case_id\":\"1\"}"}};
        for (String[] x : m) PushAgent.getInstance(app).deliver(new JSONObject("{\"msg_id\":\"" + x[0] + "\",\"body\":{\"title\":\"消息\",\"text\":\"内容" + x[0] + "\"},\"extra\":" + x[1] + "}"));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        png(list, "list");
        PushMessage[] pm = new PushMessage[1];
        cn.norvevik.liveapp.network.ApiFactory.createTemplateService().recommendCases(new cn.norvevik.liveapp.network.request.PushTemplateRequest(1).toMap(), new retrofit.Callback<cn.norvevik.liveapp.network.response.PushTemplateResponse>() {
            public void success(cn.norvevik.liveapp.network.response.PushTemplateResponse r, retrofit.client.Response x) { pm[0] = r.result; }
            public void failure(retrofit.RetrofitError e) { throw new AssertionError(e); }
        });
        TestServer.await(() -> pm[0] != null);
        PushTemplateActivity p = Robolectric.buildActivity(PushTemplateActivity.class, PushTemplateActivity.createIntent(app, pm[0], "t1")).setup().get();
        long until = System.currentTimeMillis() + 2000;
        TestServer.await(() -> System.currentTimeMillis() > until);
        png(p, "push");
    }
}
