package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.norvevik.liveapp.TestServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerScratchTest {
    @Test
    public void blank() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class);
        intent.putExtra(MakerActivity.EXTRA_LIVE_DATA, (String) null);
        MakerActivity a = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        print(a.getWindow().getDecorView(), "");
        System.out.println("model=" + a.model + " next=" + shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void template() throws Exception {
        TestServer.start();
        final cn.norvevik.model.content.Template[] got = new cn.norvevik.model.content.Template[1];
        cn.norvevik.liveapp.network.ApiFactory.createTemplateService().getCase(new cn.norvevik.liveapp.network.request.SingleSceneRequest(1001).toMap(),
            new retrofit.Callback<cn.norvevik.liveapp.network.response.TemplateInfoResponse>() {
                public void success(cn.norvevik.liveapp.network.response.TemplateInfoResponse r, retrofit.client.Response res) { got[0] = r.templates.get(0); }
                public void failure(retrofit.RetrofitError e) { e.printStackTrace(); }
            });
        TestServer.await(() -> got[0] != null);
        String json = cn.norvevik.library.utils.GsonUtils.toJson(got[0]);
        System.out.println("json=" + json);
        cn.norvevik.liveapp.make.preload.PreloadManager pm = cn.norvevik.liveapp.make.preload.PreloadManager.getInstance();
        System.out.println("needs=" + pm.needsDownload(1001));
        pm.startPreload(json, 1001);
        TestServer.await(() -> !pm.needsDownload(1001));
        Intent intent = MakerActivity.createIntentForData(json);
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity a = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50); }
        print(a.getWindow().getDecorView(), "");
        System.out.println("model=" + a.model.pages.size() + " next=" + shadowOf(a).getNextStartedActivity());
        snap(a, "/tmp/i11-template.png");
    }

    @Test
    public void gl() throws Exception {
        android.content.pm.ConfigurationInfo ci = new android.content.pm.ConfigurationInfo();
        ci.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
        android.graphics.Bitmap src = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        src.eraseColor(0xFF336699);
        try {
            android.graphics.Bitmap b = cn.norvevik.liveapp.make.image.FilterFactory.applyFilterByName(RuntimeEnvironment.getApplication(), src, "filter_heibai");
            System.out.println("GL result " + b + " " + (b == null ? "" : Integer.toHexString(b.getPixel(1,1))));
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test
    public void curves() throws Exception {
        java.io.PrintStream err = System.err;
        for (String f : new String[]{"filter_wuhou","filter_qingchen","filter_rixi","filter_wennuan","filter_nongyu","filter_lengjing","filter_luori"}) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilter g = cn.norvevik.liveapp.make.image.FilterFactory.createFilter(RuntimeEnvironment.getApplication(), f);
            StringBuilder b = new StringBuilder(f);
            for (String n : new String[]{"mRgbCompositeControlPoints","mRedControlPoints","mGreenControlPoints","mBlueControlPoints","mRgbCompositeCurve"}) {
                java.lang.reflect.Field fl = g.getClass().getDeclaredField(n); fl.setAccessible(true);
                Object v = fl.get(g);
                if (v instanceof android.graphics.PointF[]) { b.append(" ").append(n.substring(1,4)).append(":"); for (android.graphics.PointF p : (android.graphics.PointF[]) v) b.append("(").append((int)p.x).append(",").append((int)p.y).append(")"); }
                else b.append(" curve=").append(v == null ? null : ((java.util.List) v).size());
            }
            System.out.println("CURVE " + b);
        }
    }

    @Test
    public void hud() throws Exception {
        TestServer.start();
        Intent intent = MakerActivity.createIntentForData(cn.norvevik.library.utils.GsonUtils.toJson(MakerOpenTest.fetchTemplate(1004)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity a = MakerOpenTest.open(intent);
        MakerOpenTest.shownImage(a);
        a.viewPager.setCurrentItem(1, false);
        TextLayerTest.idle();
        snap(a, "/tmp/i11-page2.png");
        a.setProgressVisible(false);
        TextLayerTest.idle();
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("HUD showing=" + p.isShowing() + " " + p.getWidth() + "x" + p.getHeight());
        View c = p.getContentView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(c.getWidth(), c.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas cv = new android.graphics.Canvas(b);
        a.getWindow().getDecorView().draw(cv);
        c.draw(cv);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/i11-hud.png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        a.onBackPressed();
        System.out.println("finishing after back with HUD=" + a.isFinishing());
        a.hideLoading();
        System.out.println("HUD showing after hide=" + p.isShowing());
    }

    @Test
    public void style() throws Exception {
        TestServer.start();
        Intent intent = MakerActivity.createIntentForData(cn.norvevik.library.utils.GsonUtils.toJson(MakerOpenTest.fetchTemplate(1004)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity a = MakerOpenTest.open(intent);
        MakerOpenTest.shownImage(a);
        cn.norvevik.liveapp.make.layer.TextSceneLayout t = MakerOpenTest.first(a.getCurrentGroup(), cn.norvevik.liveapp.make.layer.TextSceneLayout.class);
        TextLayerTest.tap(a, t.getCheckedView());
        TextLayerTest.clickMenuItem("样式");
        TextLayerTest.idle();
        snap(a, "/tmp/i11-style.png");
        a.findViewById(cn.norvevik.liveapp.R.id.btn_font).performClick();
        TextLayerTest.idle();
        snap(a, "/tmp/i11-font.png");
        a.findViewById(cn.norvevik.liveapp.R.id.btn_ok).performClick();
        TextLayerTest.idle();
        cn.norvevik.liveapp.make.layer.ImageSceneLayout im = MakerOpenTest.first(a.getCurrentGroup(), cn.norvevik.liveapp.make.layer.ImageSceneLayout.class);
        TextLayerTest.tap(a, im.getImageView());
        TextLayerTest.clickMenuItem("裁剪");
        TextLayerTest.idle();
        snap(a, "/tmp/i11-clip.png");
    }

    static void snap(android.app.Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void print(View view, String indent) {
        String id = "";
        try { id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""; } catch (Exception e) {}
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " vis=" + view.getVisibility() + " " + view.getWidth() + "x" + view.getHeight() + " ty=" + view.getTranslationY());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
