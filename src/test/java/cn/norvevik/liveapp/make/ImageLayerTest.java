/*
 * Drives MakerActivity on template 1007 through a full image replacement, then clips the image. It
 * taps the shown TouchImageView and opens the album from the 编辑 menu. It then returns a 600 x 300
 * PNG as the album result and waits for the ImageItem to be uploaded and redrawn. Finally it clips
 * the picture with a synthetic pinch and drag. The same ImageItem model is read throughout, so
 * every assertion checks values the layer wrote back into that object, ending with what toJson
 * reports in design units. The pinch, drag and event helpers dispatch raw MotionEvents at the
 * window's decor view, so they reach whatever view lies under those window coordinates.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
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
import cn.norvevik.liveapp.make.layer.ImageSceneLayout;
import cn.norvevik.liveapp.make.layout.ImageItem;
import cn.norvevik.liveapp.make.widget.TouchImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An image layer: its picture replaced from the phone album (and uploaded for saving), then zoomed and moved in
 * the clip panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLayerTest {

    @Before
    public void setUp() {
        // Started before each test so the template fetch and the later image upload have a server
        // to reach.
        TestServer.start();
    }

    @Test
    public void imageIsReplacedUploadedZoomedAndMoved() throws Exception {
        // The fetched template is passed as the intent's data, and setClass then aims the intent
        // at MakerActivity itself.
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1007)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = MakerOpenTest.open(intent);
        // layer, view and model are captured once and reused. The checks after the album result
        // therefore require the layer to update this same ImageItem rather than replace it.
        ImageSceneLayout layer = MakerOpenTest.first(maker.getCurrentGroup(), ImageSceneLayout.class);
        TouchImageView view = MakerOpenTest.shownImage(maker);
        ImageItem model = (ImageItem) layer.getBaseImageModel();

        TextLayerTest.tap(maker, view);
        TextLayerTest.clickMenuItem("编辑");
        // The edit dialog's menu_container lists picture sources. Its first child must read 手机相册
        // and, when clicked, start SelectImageActivity for a result.
        ViewGroup panel = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_container);
        assertEquals("手机相册", ((TextView) panel.getChildAt(0)).getText().toString());
        panel.getChildAt(0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), album.intent.getComponent().getClassName());

        // the album returns a photo 600 x 300
        File photo = new File(maker.getCacheDir(), "photo.png");
        // A 2:1 bitmap is written as a lossless PNG so the decoded drawable keeps that ratio. The
        // wait below recognises the new picture by its width being exactly twice its height.
        Bitmap wide = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(maker).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE, photo.getPath()));
        assertEquals("file://" + photo.getPath(), model.imageUrl);
        MakerOpenTest.await(() -> model.uploadImageUrl != null);
        assertFalse(model.needUploadImage);
        // the address the server gave the uploaded picture
        assertTrue(model.uploadImageUrl, model.uploadImageUrl.matches("http://.*/files/.*\\.png"));
        MakerOpenTest.await(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 2 * view.getDrawable().getIntrinsicHeight());
        TextLayerTest.idle();
        int shownWidth = view.getDrawable().getIntrinsicWidth();
        // zoomed to cover the frame: the picture's height fits it
        float fit = view.getCurrentZoom();
        // Covering the frame with a 2:1 picture needs zoom = frame height / picture height =
        // height * 2 / width. For example, a 300 px high frame and a 600 px wide drawable give
        // 1.0.
        assertEquals(view.getHeight() * 2f / shownWidth, fit, 0.01f);

        // clip: pinch out, then drag the picture to the left, then done
        TextLayerTest.tap(maker, view);
        TextLayerTest.clickMenuItem("裁剪");
        assertEquals(maker.getString(R.string.clip), ((TextView) maker.findViewById(R.id.panel_title)).getText().toString());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float cx = at[0] + view.getWidth() / 2f;
        float cy = at[1] + view.getHeight() / 2f;
        // Fingers start 90 px either side of the centre and end 135 px out, a spread ratio of 1.5.
        // That leaves margin for the later check that the zoom grew past 1.2 times the fit.
        pinch(maker, cx, cy, 90, 135);
        // A 15 px drag to the left moves the picture left, so the frame shows more of its right
        // side and centerPoint.x ends above 0.5.
        drag(maker, cx, cy, cx - 15, cy);
        // The model is read only after finish, so the clip values must have been written back to
        // it by then.
        maker.findViewById(R.id.finish).performClick();
        TextLayerTest.idle();

        assertTrue(model.imageZoom > fit * 1.2f);
        assertEquals(view.getCurrentZoom(), model.imageZoom, 0.001f);
        assertTrue(model.centerPoint.x > 0.5f);
        assertNotEquals(null, model.imageZoomedRect);
        // what saving writes: the zoomed size and the offset of the picture in the frame, in design units
        JSONObject data = model.toJson().getJSONObject("data");
        // imageW is the on-screen width (drawable pixels times zoom) divided by getScale(), giving
        // design units. The tolerance of 10 absorbs the rounding to int.
        assertEquals(shownWidth * model.imageZoom / model.getScale(), data.getInt("imageW"), 10);
        // the 400-unit frame shows the picture's right part: its left edge is beyond the centred -(imageW - 400) / 2
        assertTrue(data.getInt("marginLeft") < -(data.getInt("imageW") - 400) / 2);
    }

    /** Two fingers going from `from` to `to` pixels either side of (x, y). */
    private static void pinch(Activity activity, float x, float y, float from, float to) {
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // The first finger goes down alone. The pointer-down event then carries both pointers,
        // with index 1 shifted into the action as the one that went down.
        root.dispatchTouchEvent(event(time, time, MotionEvent.ACTION_DOWN, x - from, y));
        root.dispatchTouchEvent(event(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - from, y, x + from, y));
        for (int step = 1; step <= 5; step++) {
            // Five moves interpolate the spread linearly. With 90 and 135 it goes 99, 108, 117,
            // 126, 135.
            float d = from + (to - from) * step / 5;
            root.dispatchTouchEvent(event(time, time + 10 + step * 20, MotionEvent.ACTION_MOVE, x - d, y, x + d, y));
        }
        // Pointer 1 lifts first and the final up carries only pointer 0, as in a real two-finger
        // release. Every event shares the gesture's down time.
        root.dispatchTouchEvent(event(time, time + 150, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - to, y, x + to, y));
        root.dispatchTouchEvent(event(time, time + 160, MotionEvent.ACTION_UP, x - to, y));
    }

    /**
     * One finger moves from (x, y) to (toX, toY) in five equal steps 20 ms apart, then lifts at
     * the target.
     */
    private static void drag(Activity activity, float x, float y, float toX, float toY) {
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(time, time, MotionEvent.ACTION_DOWN, x, y));
        for (int step = 1; step <= 5; step++) {
            root.dispatchTouchEvent(event(time, time + step * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 5, y + (toY - y) * step / 5));
        }
        root.dispatchTouchEvent(event(time, time + 120, MotionEvent.ACTION_UP, toX, toY));
    }

    /**
     * Each x,y pair becomes one finger pointer whose id equals its index, so ids stay 0 and 1
     * across a whole gesture. An odd trailing value is dropped by the integer division.
     */
    private static MotionEvent event(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set metaState and buttonState to 0 and x and y precision to 1.
        // deviceId, edgeFlags, source and flags are all 0.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
