package cn.norvevik.liveapp.main.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetVerificationCodeRequest;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.request.RegisterRequest;
import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyScenesScratchTest {
    static <T> T call(java.util.function.Consumer<Callback<T>> request) {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Callback<T>() {
            public void success(T t, Response response) { result.set(t); }
            public void failure(RetrofitError error) { result.set(error); }
        });
        TestServer.await(() -> result.get() != null);
        if (result.get() instanceof RetrofitError) throw new AssertionError((RetrofitError) result.get());
        return (T) result.get();
    }
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        server.Main server = TestServer.start();
        String mobile = "13900009901";
        AuthResponse a1 = call(cb -> ApiFactory.createBaseService().getVerifyCode(GetVerificationCodeRequest.generateRequest4Register(mobile).toMap(), cb));
        AuthResponse a2 = call(cb -> ApiFactory.createBaseService().register(new RegisterRequest(mobile, "secret1", server.getStore().codeSentTo(mobile)).toMap(), cb));
        LoginResponse login = call(cb -> ApiFactory.createBaseService().login(LoginRequest.generateLiveappLoginRequest(mobile, "secret1").toMap(), cb));
        UserInfoPrefs.getInstance().saveLoginInfo(mobile, "secret1", login);
        for (String title : new String[]{"春游", "秋游"}) {
            LiveAppSaveRequest save = new LiveAppSaveRequest();
            save.title = title; save.data = "[]"; save.userId = UserInfoPrefs.getInstance().getUserId();
            LiveAppResponse r = ApiFactory.createTemplateService().saveApp(save.toMap(), null);
            System.out.println("saved " + r.responseCode + " " + r.responseMessage);
        }
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo(); info.packageName = pkg;
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        com.umeng.socialize.controller.UMSocialService.status = 200;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_mine).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("counts " + UserInfoPrefs.getInstance().getScenesCountPhone());
        View root = activity.getWindow().getDecorView();
        View row = find(root, "春游");
        ((View) row.getParent().getParent().getParent().getParent()).performClick();
        System.out.println("started " + shadowOf(activity).getNextStartedActivity());
        for (String item : new String[]{"复制链接", "二维码", "微信好友", "朋友圈", "QQ", "新浪微博", "QQ空间", "设置", "编辑", "下线", "复制场景", "发布", "删除"}) {
            root = activity.getWindow().getDecorView();
            View more = findId(root, "check_more");
            more.performClick();
            ShadowLooper.idleMainLooper();
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("dialog " + d + " showing " + d.isShowing());
            print(d.getWindow().getDecorView(), "  ");
            View it = find(d.getWindow().getDecorView(), item);
            if (it == null) { System.out.println("no item " + item); continue; }
            ((View) it.getParent()).performClick();
            for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            android.app.Dialog d2 = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("after " + item + ": dialog " + d2 + " showing " + d2.isShowing() + " started " + shadowOf(activity).getNextStartedActivity());
            if (d2 != d && d2.isShowing()) { print(d2.getWindow().getDecorView(), "  "); View yes = find(d2.getWindow().getDecorView(), "是"); if (yes != null) { yes.performClick(); for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); } } }
            System.out.println("shared " + com.umeng.socialize.controller.UMSocialService.sharedPlatform + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            com.umeng.socialize.controller.UMSocialService.sharedPlatform = null;
            print(findId(activity.getWindow().getDecorView(), "pager"), "    ");
        }
    }
    @Test
    public void probe2() throws Exception {
        ShadowLog.stream = System.out;
        server.Main server = TestServer.start();
        LoginResponse login = call(cb -> ApiFactory.createBaseService().login(LoginRequest.generateLiveappLoginRequest("13800000000", "123456").toMap(), cb));
        UserInfoPrefs.getInstance().saveLoginInfo("13800000000", "123456", login);
        LiveAppSaveRequest save = new LiveAppSaveRequest();
        save.title = "二维码"; save.data = "[]"; save.userId = UserInfoPrefs.getInstance().getUserId();
        LiveAppResponse r = ApiFactory.createTemplateService().saveApp(save.toMap(), null);
        cn.norvevik.model.content.MyScene scene = new cn.norvevik.model.content.MyScene();
        scene.appId = Integer.parseInt(r.appId); scene.title = "二维码"; scene.qrcode = r.qrCode; scene.updateTime = 1451606400;
        scene.statisticBaseUrl = TestServer.start().getBaseUrl() + "/s/" + r.appId + "?stat=1";
        android.app.Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new cn.norvevik.liveapp.main.action.QRCodeCheckAction().execute(host, scene);
        android.content.Intent next = shadowOf(host).getNextStartedActivity();
        android.app.Activity qr = Robolectric.buildActivity(cn.norvevik.liveapp.ui.activities.CheckQRCodeActivity.class, next).setup().get();
        TestServer.await(() -> ((android.widget.ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable() != null);
        print(qr.getWindow().getDecorView(), "");
        qr.findViewById(R.id.qrcode_save).performClick();
        System.out.println("ext " + android.os.Environment.getExternalStorageDirectory());
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "LiveApp/qr");
        System.out.println("files " + java.util.Arrays.toString(dir.list()));
        MoreMenuDetailsActivity.startWeb(host, scene.statisticBaseUrl, String.valueOf(scene.appId), scene.title);
        next = shadowOf(host).getNextStartedActivity();
        android.app.Activity stats = Robolectric.buildActivity(MoreMenuDetailsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        print(stats.getWindow().getDecorView(), "");
        android.webkit.WebView wv = (android.webkit.WebView) findClass(stats.getWindow().getDecorView(), android.webkit.WebView.class);
        System.out.println("url " + shadowOf(wv).getLastLoadedUrl());
    }
    static View findClass(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = findClass(((ViewGroup) v).getChildAt(i), c); if (f != null) return f; }
        return null;
    }
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static View findId(View v, String name) {
        try { if (v.getId() > 0 && v.getVisibility() == View.VISIBLE && v.getResources().getResourceEntryName(v.getId()).equals(name)) return v; } catch (Exception e) {}
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = findId(((ViewGroup) v).getChildAt(i), name); if (f != null) return f; }
        return null;
    }
    static void print(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        try { if (v.getId() > 0) id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(indent + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
