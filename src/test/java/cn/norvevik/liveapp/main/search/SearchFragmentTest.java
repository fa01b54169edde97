/*
 * Opens the search from MainActivity's template tab and drives SearchFragment through suggested
 * words, typed queries and the cancel button, checking the results list, the empty tip and the
 * intents a card starts. setUp builds the activity, taps the template button, waits for the search
 * icon, taps it and waits until six suggestion tags are shown, so every test begins with the
 * search open. Queries go in through the edit text's search editor action, and results are read
 * from the RecyclerView inside the search container's PullToZoomRecyclerViewEx.
 */
package cn.norvevik.liveapp.main.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;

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
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Built fresh in each setUp; every helper looks its views up in this activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_template).performClick();
        TestServer.await(() -> activity.findViewById(R.id.searchIcon) != null);
        activity.findViewById(R.id.searchIcon).performClick();
        // Waiting for all six tags means positions such as getChildAt(1) point at loaded words,
        // not at a partly filled list.
        TestServer.await(() -> tags().getChildCount() == 6);
    }

    /** The search icon opens the search with case/searchsuggestword's words; a word shows case/search's results, which preview or make; cancel closes it. */
    @Test
    public void suggestedWordShowsResultsThatPreviewAndMake() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchContainer).getVisibility());
        // The tag at index 1 is expected to read 婚礼; tapping it below searches that word.
        assertEquals("婚礼", ((TextView) tags().getChildAt(1).findViewById(R.id.tag)).getText().toString());

        tags().getChildAt(1).performClick();
        // Results arrive asynchronously, so the wait requires both that the list has become
        // visible and that it holds exactly one card.
        TestServer.await(() -> results().getVisibility() == View.VISIBLE && results().getChildCount() == 1);
        View card = results().getChildAt(0);
        assertEquals("浪漫婚礼请柬", ((TextView) card.findViewById(R.id.case_title)).getText().toString());

        card.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview extra is JSON that parses back as a MyScene whose appId, 1002, ties it to
        // the card's template.
        assertEquals(1002, GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), MyScene.class).appId);

        // The first edit tap starts nothing while template 1002 still needs a download; only once
        // PreloadManager reports it no longer does will the second tap open MakerActivity.
        card.findViewById(R.id.edit_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestServer.await(() -> !PreloadManager.getInstance().needsDownload(1002));
        card.findViewById(R.id.edit_button).performClick();
        Intent maker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        // The maker's live data parses as a Template with templateId 1002.
        assertEquals(1002, GsonUtils.fromJson(maker.getStringExtra(MakerActivity.EXTRA_LIVE_DATA), Template.class).templateId);

        activity.findViewById(R.id.cancel).performClick();
        // Cancel hides the search fragment instead of removing it, so it is still found by its tag
        // and checked with isHidden.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName()).isHidden());
    }

    /** A category's topic comes with its header, which is row 0, so the first card is the topic's first template. */
    @Test
    public void aTopicWithItsHeaderOpensTheCardUnderTheHeader() {
        // A category word returns a topic header as row 0 followed by its templates, which is why
        // the wait asks for more than one child.
        search("邀请函");
        TestServer.await(() -> results().getVisibility() == View.VISIBLE && results().getChildCount() > 1);
        assertEquals("会议、婚礼、开业邀请", ((TextView) results().getChildAt(0).findViewById(R.id.topic_desc)).getText().toString());

        // Row 1 is the first card under the header, and its preview title is 商务会议邀请函.
        results().getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("商务会议邀请函", GsonUtils.fromJson(preview.getStringExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE), MyScene.class).title);
    }

    /** A word with no match shows the empty tip with the word; a blank query sends nothing and hides the tip. */
    @Test
    public void unmatchedWordShowsTheEmptyTipAndABlankQuerySendsNothing() {
        // The empty tip quotes the searched word back inside its message.
        search("火星");
        TestServer.await(() -> activity.findViewById(R.id.search_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“火星”相关的模板", ((TextView) activity.findViewById(R.id.search_empty_tip)).getText().toString());

        // A query of only spaces counts as blank: nothing is sent, so the loading layout and empty
        // view are already gone and the default view is back, all checked without waiting.
        search("  ");
        assertEquals(View.GONE, activity.findViewById(R.id.loadview_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_empty_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_default_view).getVisibility());
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field directly, as the keyboard's search
     * key would.
     */
    private void search(String words) {
        EditText field = (EditText) activity.findViewById(R.id.editText);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView tags() {
        return (RecyclerView) activity.findViewById(R.id.tagRecyclerView);
    }

    private RecyclerView results() {
        // getPullRootView returns the RecyclerView held inside the search container's
        // PullToZoomRecyclerViewEx.
        return ((PullToZoomRecyclerViewEx) activity.findViewById(R.id.searchContainer).findViewById(R.id.recyclerView)).getPullRootView();
    }
}
