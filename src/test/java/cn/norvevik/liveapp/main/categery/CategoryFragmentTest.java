/*
 * Checks a category page on MainActivity's Template tab: its header and cards, a card tap that
 * previews, a "make" button that waits for PreloadManager before opening the maker, and a page
 * that survives recreation of the activity. Both tests open the tab, wait until the pager adapter
 * reports four pages, and move to page 2. They then wait through grid until category 2's list
 * holds seven items. grid finds the page by walking the fragment manager for a CategoryFragment
 * with the matching category id, so it returns null until that fragment has a view.
 */
package cn.norvevik.liveapp.main.categery;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
        TemplatePrefs.getInstance().clear();
    }

    /** A category's page shows case/categorycases under its header; a card previews, its "make" preloads and then opens the maker. */
    @Test
    public void categoryCardsPreviewAndMakeAfterThePreload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        // The pager is null until the template tab has inflated, hence the null check. Four pages
        // are the hot page plus three categories.
        TestServer.await(() -> activity.findViewById(R.id.main_viewpager) != null
                && ((ViewPager) activity.findViewById(R.id.main_viewpager)).getAdapter().getCount() == 4);
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        // Seven items are one header row and six cards. Child 0 is the header (topic_desc,
        // topic_logo) and child 1 is the first card.
        TestServer.await(() -> grid(activity, 2) != null && grid(activity, 2).getAdapter().getItemCount() == 7);

        RecyclerView grid = grid(activity, 2);
        assertEquals("公司介绍与产品展示", ((TextView) grid.getChildAt(0).findViewById(R.id.topic_desc)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.topic_logo).getVisibility());
        View card = grid.getChildAt(1);
        assertEquals("科技公司介绍", ((TextView) card.findViewById(R.id.case_title)).getText().toString());

        card.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview carries the card as MyScene JSON with appId 1007, while the maker below gets
        // Template JSON with templateId 1007: the same id under two field names.
        assertEquals(1007, GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), MyScene.class).appId);

        card.findViewById(R.id.edit_button).performClick();
        // The first make click, with nothing preloaded, starts no activity. The preload it starts
        // is awaited until needsDownload(1007) turns false, and only the second click opens the
        // maker.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestServer.await(() -> !PreloadManager.getInstance().needsDownload(1007));
        card.findViewById(R.id.edit_button).performClick();
        Intent maker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals(1007, GsonUtils.fromJson(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA), Template.class).templateId);
    }

    /** A category page keeps its category when the activity is recreated, as after a restore from the background. */
    @Test
    public void categoryPageListsItsTemplatesAfterTheActivityIsRecreated() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.button_template).performClick();
        TestServer.await(() -> controller.get().findViewById(R.id.main_viewpager) != null
                && ((ViewPager) controller.get().findViewById(R.id.main_viewpager)).getAdapter().getCount() == 4);
        ((ViewPager) controller.get().findViewById(R.id.main_viewpager)).setCurrentItem(2);
        TestServer.await(() -> grid(controller.get(), 2) != null && grid(controller.get(), 2).getAdapter().getItemCount() == 7);

        // recreate rebuilds the activity from saved state. The restored CategoryFragment must
        // still know its category, or grid(…, 2) never matches and the await below times out.
        controller.recreate();
        // Views are looked up again through controller.get() because recreate replaces the
        // activity instance.
        TestServer.await(() -> ((ViewPager) controller.get().findViewById(R.id.main_viewpager)).getAdapter().getCount() == 4);
        ((ViewPager) controller.get().findViewById(R.id.main_viewpager)).setCurrentItem(2);
        TestServer.await(() -> grid(controller.get(), 2) != null && grid(controller.get(), 2).getAdapter().getItemCount() == 7);
    }

    private static RecyclerView grid(MainActivity activity, int categoryId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment && fragment.getView() != null
                    && ((CategoryFragment) fragment).getCategory().categoryId == categoryId) {
                // mRecyclerView is the pull-to-zoom wrapper; getPullRootView gives the
                // RecyclerView inside it.
                return ((CategoryFragment) fragment).mRecyclerView.getPullRootView();
            }
        }
        return null;
    }
}
