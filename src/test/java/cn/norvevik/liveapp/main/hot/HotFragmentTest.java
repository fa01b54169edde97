/*
 * Checks the hot page of MainActivity's Template tab. It must list the server's hot cards in order
 * and preview a card on tap. Its make button opens the maker only after PreloadManager has
 * downloaded the card. A new period id from the server must replace a stored hot list. hotTitles
 * reads titles from the HotPagerAdapter behind hot_viewpager and returns an empty list while the
 * pager or adapter is missing, so the tests can wait on it straight after the click.
 */
package cn.norvevik.liveapp.main.hot;

import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.model.content.HotTemplate;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
        TemplatePrefs.getInstance().clear();
    }

    /** The hot page shows case/list's cards in its order; a tap previews the card, "make" preloads and then opens the maker. */
    @Test
    public void hotCardsPreviewAndMakeAfterThePreload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        TestServer.await(() -> hotTitles(activity).size() == 4);
        // Same order as the server's case/list reply.
        assertEquals(Arrays.asList("浪漫婚礼请柬", "新年贺卡", "科技公司介绍", "校园招聘"), hotTitles(activity));

        // The card is the pager's first laid-out child, taken as the first card of the list.
        View card = ((ViewPager) activity.findViewById(R.id.hot_viewpager)).getChildAt(0);
        card.findViewById(R.id.item_image).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // 1002 is the appId of the first card, 浪漫婚礼请柬.
        assertEquals(1002, GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), MyScene.class).appId);

        card.findViewById(R.id.edit_button).performClick();
        // The first make click starts nothing while the preload runs. The test waits both for
        // needsDownload(1002) to turn false and for the button's LevelListDrawable to reach level
        // 1, then makes a second click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestServer.await(() -> !PreloadManager.getInstance().needsDownload(1002));
        TestServer.await(() -> ((LevelListDrawable) card.findViewById(R.id.button).getBackground()).getLevel() == 1);

        card.findViewById(R.id.edit_button).performClick();
        Intent maker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("浪漫婚礼请柬", GsonUtils.fromJson(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA), Template.class).title);
    }

    /** A new period id from the server replaces the stored hot list instead of adding to it. */
    @Test
    public void aNewPeriodReplacesTheStoredHotList() {
        Template old = new Template();
        old.templateId = 1019;
        old.title = "上期热门";
        // Seeds the store with a hot list for period 201512 that holds only template 1019, and
        // records that period id.
        HotTemplate.save("201512", Template.saveOrMerge(old), 9);
        TemplatePrefs.getInstance().setHotTemplatePeriodId("201512");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        TestServer.await(() -> hotTitles(activity).size() == 4);
        assertEquals(Arrays.asList("浪漫婚礼请柬", "新年贺卡", "科技公司介绍", "校园招聘"), hotTitles(activity));
        // The server's period 201601 differs from the stored one, so the list is replaced. Exactly
        // the four server titles remain, 上期热门 is gone, and the stored period id is updated.
        assertEquals("201601", TemplatePrefs.getInstance().getHotTemplatePeriodId());
    }

    private static List<String> hotTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.hot_viewpager);
        HotPagerAdapter adapter = pager == null ? null : (HotPagerAdapter) pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each adapter item wraps a template; the title is read through it.
            titles.add(adapter.getItem(i).template.title);
        }
        return titles;
    }
}
