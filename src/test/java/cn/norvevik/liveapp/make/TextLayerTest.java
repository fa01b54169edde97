/*
 * Works text layers in MakerActivity through simulated touches, popup menu clicks and tool panels,
 * checking each change on both the view and the TextItem model behind it. Templates come from
 * MakerOpenTest, which also opens the maker and waits. The static helpers tap, clickMenuItem,
 * keyboard and idle each end by running the main looper, so work a step posts is done before the
 * next assertion. setUp deletes YouYuan.ttf from TypefaceCache.fontDir so the download path is
 * taken on every run.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.main.action.OpenMakerAction;
import cn.norvevik.liveapp.make.font.TypefaceCache;
import cn.norvevik.liveapp.make.layer.TextSceneLayout;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.model.content.MyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text layer: tapped, edited in the text tool, restyled, and given a font that is downloaded from the font host.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLayerTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Called before the next line reads the static fontDir; the instance itself is not kept.
        TypefaceCache.getInstance(RuntimeEnvironment.getApplication());
        new File(TypefaceCache.fontDir, "YouYuan.ttf").delete();
    }

    @Test
    public void textIsEditedStyledAndGivenADownloadedFont() throws Exception {
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1005)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = MakerOpenTest.open(intent);
        TextSceneLayout text = MakerOpenTest.first(maker.getCurrentGroup(), TextSceneLayout.class);
        TextItem model = text.getTextModel();

        // The tap opens the layer's menu, 编辑 opens the text tool, and the keyboard is reported
        // shown as it would be on a device.
        tap(maker, text.getCheckedView());
        clickMenuItem("编辑");
        keyboard(maker, true);
        EditText input = (EditText) maker.mTextToolLayout.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, maker.mTextToolLayout.getVisibility());
        assertEquals(model.content, input.getText().toString());
        input.setText("毕业快乐");
        assertEquals("毕业快乐", text.getText().toString());
        assertEquals("毕业快乐", model.content);

        // the style button puts the style panel where the keyboard was
        maker.findViewById(R.id.btn_open_style).performClick();
        keyboard(maker, false);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.style_panel).getVisibility());
        ViewGroup sizes = (ViewGroup) maker.findViewById(R.id.menuPanel_textSize_container);
        // Size button 6 stores 48 scaled and rounded: for a scale of 1.5, (int) (48 × 1.5 + 0.5)
        // gives 72.
        sizes.getChildAt(6).performClick();
        assertEquals((int) (48 * maker.scale + 0.5f), model.fontSize);
        maker.findViewById(R.id.align_right_container).performClick();
        assertEquals(Gravity.RIGHT, model.textAlign);
        ((cn.norvevik.liveapp.ui.widget.wheel.WheelColorView) maker.findViewById(R.id.menuPanel_textColorView)).setCurrentItem(4);
        assertEquals(0xFFF04134, model.color);
        assertEquals(0xFFF04134, ((TextView) text.getCheckedView()).getCurrentTextColor());

        // a font not on the device yet: the first tap downloads it, the next one applies it
        maker.findViewById(R.id.btn_font).performClick();
        RecyclerView fonts = (RecyclerView) maker.findViewById(R.id.menuPanel_font_recyclerView);
        idle();
        View youyuan = fonts.getChildAt(2);
        assertEquals(View.VISIBLE, youyuan.findViewById(R.id.download).getVisibility());
        // This first tap only starts the download; the wait is on the file in fontDir, after which
        // row 2 hides its download icon.
        youyuan.performClick();
        MakerOpenTest.await(() -> new File(TypefaceCache.fontDir, "YouYuan.ttf").isFile());
        idle();
        assertEquals(View.GONE, fonts.getChildAt(2).findViewById(R.id.download).getVisibility());
        // The second tap applies the font: fontFace is the name without extension, and the view
        // holds the very Typeface instance TypefaceCache returns, hence == rather than equals.
        fonts.getChildAt(2).performClick();
        assertEquals("YouYuan", model.fontFace);
        Typeface applied = ((TextView) text.getCheckedView()).getTypeface();
        assertTrue(applied == TypefaceCache.getInstance(maker).getTypeface("YouYuan"));
    }

    /** A bold text layer is read as bold and saved as bold, so a save keeps its style. */
    @Test
    public void boldTextStaysBoldWhenSaved() throws Exception {
        TextItem item = new TextItem(new JSONObject("{\"attrs\":{},\"data\":{\"content\":\"标题\",\"bold\":true}}"), 1f);
        // The bold flag becomes Typeface.BOLD on reading, and toJson writes bold back as true.
        assertEquals(Typeface.BOLD, item.fontStyle);
        assertTrue(item.toJson().getJSONObject("data").getBoolean("bold"));
    }

    /**
     * Template 1011's first page gains one text layer from the add menu, and the layer's own 删除
     * brings the count back to where it began.
     */
    @Test
    public void addMenuPutsANewTextOnTheCurrentPageAndItsMenuDeletesIt() throws Exception {
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1011)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = MakerOpenTest.open(intent);
        int layers = maker.model.pages.get(0).components.size();

        maker.findViewById(R.id.add).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("文本", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        idle();

        // the text of assets/maker_text_template.js, checked and above every other layer, ready for typing
        assertEquals(layers + 1, maker.model.pages.get(0).components.size());
        // The new layer is the last component and the page group's last child, so it is drawn over
        // the others.
        TextItem added = (TextItem) maker.model.pages.get(0).components.getLast();
        assertEquals("点击编辑文字", added.content);
        TextSceneLayout layout = maker.getCurrentTextLayout();
        assertTrue(layout.getTextModel() == added);
        assertTrue(layout.isInEditMode());
        assertEquals(maker.getCurrentGroup().getChildAt(maker.getCurrentGroup().getChildCount() - 1), layout);
        // New text is 32 scaled and rounded: 48 for a scale of 1.5.
        assertEquals((int) (32 * maker.scale + 0.5f), added.fontSize);

        // and its menu's 删除 takes it off the page again
        tap(maker, layout.getCheckedView());
        clickMenuItem("删除");
        assertEquals(layers, maker.model.pages.get(0).components.size());
        assertTrue(layout.getParent() == null);
    }

    /**
     * Template 1006 is opened the way a saved draft is, through OpenMakerAction, after its second
     * component's font is changed.
     */
    @Test
    public void missingFontIsOfferedForDownloadAndAFailureIsShown() throws Exception {
        JSONObject story = new JSONObject(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1006)));
        // a font the font host does not have
        story.getJSONArray("data").getJSONObject(0).getJSONArray("comList").getJSONObject(1).getJSONObject("data").put("fontFace", "FZShuTi");
        MyScene draft = GsonUtils.fromJson(story.toString(), MyScene.class);
        draft.appId = 1450000001;
        draft.createBy = 0;
        // A plain activity is enough to run the action; the maker intent it starts is taken from
        // its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenMakerAction().execute(list, draft);
        MakerActivity maker = MakerOpenTest.open(shadowOf(list).getNextStartedActivity());
        TextSceneLayout text = MakerOpenTest.first(maker.getCurrentGroup(), TextSceneLayout.class);
        assertEquals("", text.getText().toString());

        // Tapping a layer whose font is missing brings up a dialog with a download button.
        tap(maker, text.getCheckedView());
        View prompt = ShadowDialog.getLatestDialog().findViewById(R.id.download);
        assertNotNull(prompt);
        assertEquals("下载该字体", ((TextView) prompt).getText().toString());
        prompt.performClick();
        assertEquals("字体已开始下载", ShadowToast.getTextOfLatestToast());
        // The start toast comes first and the failure toast later, so the wait is on the failure
        // text; no FZShuTi file may remain.
        MakerOpenTest.await(() -> "字体下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(TypefaceCache.fontDir, "FZShuTi.ttf").exists());
    }

    /**
     * Taps the centre of target by sending a down and an up 50 ms apart through the decor view, so
     * the touch takes the normal dispatch and hit-testing path rather than performClick.
     * Coordinates come from getLocationInWindow: a 200 by 100 view at (40, 300) is tapped at (140,
     * 350).
     */
    static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the item of the layer's popup menu (make/widget/PopupMenu) that has this label. */
    static void clickMenuItem(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        // Only direct TextView children are matched; the first one with the label is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && label.equals(((TextView) item).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** The soft keyboard coming up or going down, as InputMethodLayout reports it. */
    static void keyboard(MakerActivity maker, boolean shown) {
        MakerInputMethodListener listener = new MakerInputMethodListener(maker);
        if (shown) {
            listener.onKeyboardShown(-200);
        } else {
            listener.onKeyboardHidden(0);
        }
        idle();
    }

    /**
     * Runs the looper ten times, 100 ms ahead each, about one second in all, so work that posts
     * more work or waits on a short delay is finished; one idle pass would leave such chained
     * tasks pending.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
