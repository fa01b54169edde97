package cn.norvevik.liveapp.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.layer.BaseImageSceneLayout;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.getCategoryTemplatesRequest;
import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeMakerTest {
    BaseImageSceneLayout found;
    @Test
    public void probe() {
        TestServer.start();
        AtomicReference<CategoryTemplatesResponse> ref = new AtomicReference<>();
        ApiFactory.createTemplateService().listCategoryCases(new getCategoryTemplatesRequest(0, 1).toMap(), new Callback<CategoryTemplatesResponse>() {
            public void success(CategoryTemplatesResponse r, Response response) { ref.set(r); }
            public void failure(RetrofitError e) { throw e; }
        });
        TestServer.await(() -> ref.get() != null);
        String json = GsonUtils.toJson(ref.get().templates.get(0));
        System.out.println("[probe] " + json.substring(0, Math.min(600, json.length())));
        MakerActivity.start(RuntimeEnvironment.getApplication(), json);
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MakerActivity activity = Robolectric.buildActivity(MakerActivity.class, next).setup().get();
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        print(activity.getWindow().getDecorView(), "");
        System.out.println("[probe] found " + found);
        if (found != null) {
            found.setChecked(true);
            ShadowLooper.idleMainLooper();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("[probe] popup " + p);
            if (p != null) print(p.getContentView(), "");
        }
    }
    void print(View v, String in) {
        if (v instanceof BaseImageSceneLayout && found == null) found = (BaseImageSceneLayout) v;
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println("[probe]" + in + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), in + "  ");
    }
}
