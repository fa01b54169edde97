/*
 * Opens the maker on template 1010 and finds the first BackSceneLayout on the current page. It
 * checks the layout's colour drawable, then walks the replace-picture path: a tap on an empty spot
 * selects the layer, and the first entry of the edit panel starts SelectImageActivity for a
 * result. A PNG written to the cache is returned as that result, and the BackgroundElement is
 * expected to take it as a file URI in both its field and its JSON, then to upload it. Opening,
 * waiting, menu clicks and idling come from MakerOpenTest and TextLayerTest.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.album.SelectImageActivity;
import cn.norvevik.liveapp.make.layer.BackSceneLayout;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.widget.TouchImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page background: its colour shows under it, and a tap on the empty page lets its picture be replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLayerTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void backgroundShowsItsColourAndItsPictureIsReplaced() throws Exception {
        // The fetched template goes in as data JSON; the component is set because
        // MakerOpenTest.open is handed the intent as is.
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1010)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = MakerOpenTest.open(intent);
        BackSceneLayout background = MakerOpenTest.first(maker.getCurrentGroup(), BackSceneLayout.class);
        BackgroundElement model = background.getBackModel();
        // The cast holds only while the page colour is drawn as a ColorDrawable on the layout
        // itself.
        assertEquals(0xFFFFEBEE, ((ColorDrawable) background.getBackground()).getColor());
        TouchImageView picture = background.getImageView();
        // The picture loads asynchronously, so the tap waits until it has a drawable.
        MakerOpenTest.await(() -> picture.getDrawable() != null);

        // a tap on the page away from its image and text
        int[] at = new int[2];
        // Window coordinates are needed because tapAt dispatches on the decor view; 10 px in from
        // the layer's top-left corner is the spot expected to be clear of the template's image and
        // text.
        background.getLocationInWindow(at);
        tapAt(maker, at[0] + 10, at[1] + 10);
        assertTrue(background.isChecked());
        TextLayerTest.clickMenuItem("编辑");
        // The first child of menu_container in the latest dialog is the entry that must start the
        // album for a result.
        ViewGroup panel = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_container);
        panel.getChildAt(0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), album.intent.getComponent().getClassName());

        File photo = new File(maker.getCacheDir(), "sky.png");
        // At 320 by 520 the image is taller than it is wide, which the last wait checks on the
        // loaded drawable.
        Bitmap sky = Bitmap.createBitmap(320, 520, Bitmap.Config.ARGB_8888);
        sky.eraseColor(0xFF4FC3F7);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            sky.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the plain file path under EXTRA_SELECT_SINGLE_IMAGE, as the album
        // returns it.
        shadowOf(maker).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE, photo.getPath()));

        assertFalse(background.isChecked());
        assertEquals("file://" + photo.getPath(), model.imageUrl);
        assertEquals("file://" + photo.getPath(), model.toJson().getString("bgImage"));
        // The upload runs in the background; once uploadImageUrl is set, needUploadImage must be
        // false.
        MakerOpenTest.await(() -> model.uploadImageUrl != null);
        assertFalse(model.needUploadImage);
        MakerOpenTest.await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicHeight() > picture.getDrawable().getIntrinsicWidth());
    }

    private static void tapAt(Activity activity, float x, float y) {
        // DOWN and UP share one down time, and UP comes 50 ms later at the same point. Dispatching
        // through the decor view lets normal touch routing choose the target, and the idle
        // afterwards runs the posted click and selection work.
        long time = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        TextLayerTest.idle();
    }
}
