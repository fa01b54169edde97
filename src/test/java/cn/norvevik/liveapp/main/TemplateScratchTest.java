package cn.norvevik.liveapp.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class TemplateScratchTest {
    @Test
    public void probe() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        print(activity.findViewById(R.id.fragmentContainer_main), "");
        activity.findViewById(R.id.more).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup: " + pw);
        if (pw != null) print(pw.getContentView(), "P ");
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.fragmentContainer_main).findViewWithTag(null);
        System.out.println("categories in store: " + cn.norvevik.model.content.TemplateCategory.findAll().size());
        System.out.println("category 1 in store: " + cn.norvevik.model.content.CategoryTemplate.listByCategory(1).size());
    }
    @Test
    public void search() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        activity.findViewById(R.id.searchIcon).performClick();
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        print(activity.findViewById(R.id.searchContainer), "S ");
        android.widget.EditText et = (android.widget.EditText) activity.findViewById(R.id.editText);
        et.setText("邀请");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        print(activity.findViewById(R.id.searchContainer), "R ");
    }
    @Test
    public void preview() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.main_viewpager);
        android.support.v7.widget.RecyclerView rv = null;
        for (int i = 0; i < pager.getChildCount(); i++) { View v = pager.getChildAt(i).findViewById(R.id.myScrollView); if (v != null) { rv = (android.support.v7.widget.RecyclerView) ((ViewGroup) v).getChildAt(0); if (rv.getChildCount() > 1) break; } }
        rv.getChildAt(1).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("next: " + next + " " + next.getExtras());
        cn.norvevik.liveapp.ui.activities.PreviewActivity pa = Robolectric.buildActivity(cn.norvevik.liveapp.ui.activities.PreviewActivity.class, next).setup().get();
        android.webkit.WebView wv = (android.webkit.WebView) ((ViewGroup) pa.findViewById(R.id.preview_webview_ll)).getChildAt(0);
        System.out.println("url: " + org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl());
        print(pa.getWindow().getDecorView(), "P ");
        pa.findViewById(R.id.preview_make).performClick();
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        next = org.robolectric.Shadows.shadowOf(pa).getNextStartedActivity();
        System.out.println("next: " + next + " " + (next == null ? null : next.getExtras()));
    }
    static void print(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        try { if (v.getId() > 0) id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(indent + v.getClass().getSimpleName() + id + (v.getVisibility() == View.INVISIBLE ? " (invisible)" : "") + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
