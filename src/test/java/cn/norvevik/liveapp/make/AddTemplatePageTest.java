package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.android.controller.ActivityController;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.templatepage.AddTemplatePageActivity;
import cn.norvevik.liveapp.make.templatepage.TemplatePageFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTemplatePageTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void explore() {
        Intent intent = MakerActivity.createIntentForData(BackDialogTest.STORY).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        TestServer.await(() -> maker.model != null);
        maker.findViewById(R.id.add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        System.out.println("request " + request.requestCode + " " + request.intent);
        ActivityController<AddTemplatePageActivity> controller = Robolectric.buildActivity(AddTemplatePageActivity.class, request.intent).setup();
        AddTemplatePageActivity pages = controller.get();
        TestServer.await(() -> pages.getSupportFragmentManager().getFragments() != null && !pages.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : pages.getSupportFragmentManager().getFragments()) System.out.println("fragment " + f);
        TemplatePageFragment first = (TemplatePageFragment) pages.getSupportFragmentManager().getFragments().get(0);
        TestServer.await(() -> first.isDataLoaded());
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.recyclerView);
        TestServer.await(() -> { list.measure(0,0); list.layout(0,0,1080,1920); return list.getChildCount() > 0; });
        System.out.println("items " + list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        System.out.println("finishing " + pages.isFinishing() + " " + shadowOf(pages).getResultCode() + " " + shadowOf(pages).getResultIntent());
        shadowOf(maker).receiveResult(request.intent, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        System.out.println("pages " + maker.model.pages.size());
    }
}
