/*
 * Opens MakerActivity on template 1004, a two-page scene, before every test and drives its page
 * tools. The first test works through the scene tool's list: switching, dragging, deleting and
 * closing. It checks each step against both maker.model.pages and the viewPager, which must stay
 * in step. The second inserts a page from AddTemplatePageActivity's result and repeats the pick up
 * to the 15-page limit. idle runs the main looper in timed slices so posted and delayed UI work
 * settles before each assertion.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.layer.TextSceneLayout;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.liveapp.make.templatepage.AddTemplatePageActivity;
import cn.norvevik.liveapp.make.tool.SceneToolLayout;
import cn.norvevik.model.content.TemplatePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page tools: the scene tool lists, switches, reorders and deletes pages; the add menu brings a page from the
 * page picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MakerPagesTest {

    private MakerActivity maker;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1004)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        maker = MakerOpenTest.open(intent);
    }

    @Test
    public void sceneToolListsSwitchesReordersAndDeletesPages() {
        maker.findViewById(R.id.scenes).performClick();
        idle();
        RecyclerView list = (RecyclerView) maker.findViewById(R.id.pages);
        assertEquals(View.VISIBLE, maker.mSceneToolLayout.getVisibility());
        // Both pages of the template are listed, numbered from 1.
        assertEquals(2, list.getChildCount());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.index)).getText().toString());

        // Tapping the second row switches the pager to it, and its first text layer then shows.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(1, maker.viewPager.getCurrentItem());
        assertEquals("周六晚七点 不见不散", pageText(1));

        // a long-press drag of the second page onto the first
        new SceneToolLayout.SceneDragCallback((SceneToolLayout.SceneAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        idle();
        assertEquals("周六晚七点 不见不散", firstText(maker.model.pages.get(0).components));
        // After the move, the model's first page is the former second one and the pager shows
        // position 0.
        assertEquals(0, maker.viewPager.getCurrentItem());

        // Deleting the new first page leaves the original first page, whose text begins with 生日派对.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        assertEquals(1, maker.model.pages.size());
        assertEquals("生日派对", firstText(maker.model.pages.get(0).components).substring(0, 4));
        assertEquals(1, maker.viewPager.getAdapter().getCount());
        // the last page stays
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting the only remaining page is refused with a toast, and the model keeps its page.
        assertEquals("唯一不可丢弃", ShadowToast.getTextOfLatestToast());
        assertEquals(1, maker.model.pages.size());
        idle();

        maker.findViewById(R.id.btn_action_sure).performClick();
        idle();
        View pane = maker.mSceneToolLayout.getPane();
        // Confirming slides the pane down by its own height, so translationY equals height once
        // hidden, and the list adapter is emptied.
        assertEquals(pane.getHeight(), pane.getTranslationY(), 0.5f);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addMenuInsertsThePickedPageAfterTheCurrentOne() {
        maker.findViewById(R.id.add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals("场景页", ((TextView) items.getChildAt(0)).getText().toString());
        // The first popup item, 场景页, starts the page picker for a result, passing the scene's app
        // id.
        items.getChildAt(0).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(AddTemplatePageActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1004, picker.intent.getIntExtra(AddTemplatePageActivity.EXTRA_APP_ID, 0));

        // what TemplatePageFragment returns for a blank page
        TemplatePage blank = new TemplatePage();
        blank.bgColor = "#FFFFFF";
        blank.components = new ArrayList<Map>();
        // Only @Expose fields are written, as the picked page is expected to arrive.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Intent result = new Intent().putExtra(MakerActivity.EXTRA_SCENE_PAGE_DATA, gson.toJson(blank, TemplatePage.class));
        shadowOf(maker).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();

        assertEquals(3, maker.model.pages.size());
        // The picked page goes after the current one (index 0), so it lands at 1, the pager shows
        // it, and the page after it gets pageOrder 2. It holds one layer even though the result
        // had none, and #FFFFFF becomes color 0xFFFFFFFF.
        assertEquals(1, maker.viewPager.getCurrentItem());
        assertEquals(1, maker.model.pages.get(1).components.size());
        assertEquals(0xFFFFFFFF, maker.model.pages.get(1).background.color);
        assertEquals(2, maker.model.pages.get(2).pageOrder);

        // up to 15 pages
        while (maker.model.pages.size() < 15) {
            // Every pick reuses the same result intent.
            pickPage(result);
        }
        maker.findViewById(R.id.add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // At 15 pages the add item only shows a toast and starts no picker, so the pager stays at
        // 15.
        assertEquals("场景最多15页哦", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(maker).getNextStartedActivityForResult());
        assertEquals(15, maker.viewPager.getAdapter().getCount());
    }

    private void pickPage(Intent result) {
        maker.findViewById(R.id.add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idle();
    }

    private String pageText(int position) {
        // Switches the pager without animation and reads the text of the first TextSceneLayout in
        // the shown group.
        maker.viewPager.setCurrentItem(position, false);
        return MakerOpenTest.first(maker.getCurrentGroup(), TextSceneLayout.class).getText().toString();
    }

    private static String firstText(java.util.List<cn.norvevik.liveapp.make.layout.Layer> layers) {
        // Returns the content of the first TextItem among the layers, or null when there is none.
        for (Object layer : layers) {
            if (layer instanceof TextItem) {
                return ((TextItem) layer).content;
            }
        }
        return null;
    }

    private static void idle() {
        // Ten slices of 100 ms give one second of looper time in total.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
