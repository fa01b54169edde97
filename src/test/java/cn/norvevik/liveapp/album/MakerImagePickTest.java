/*
 * Drives the whole image-change path in MakerImagePickTest. openMenu fetches template 1001 from
 * the server, opens it in MakerActivity, taps its image layer and chooses the edit item, which
 * shows SelectImageMenuPanel. choose then taps a source, and next builds the activity that was
 * started for a result after checking its class and request code. back and returnToMaker pass each
 * finished activity's result up to its parent by hand, because Robolectric does not do that. Each
 * test ends by comparing the returned path or URL with the imageUrl of the layer's base image
 * model.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.ContentValues;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.layer.ImageSceneLayout;
import cn.norvevik.liveapp.make.widget.SelectImageMenuPanel;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.SingleSceneRequest;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The maker's image menu (SelectImageMenuPanel) and its three sources, each handing the chosen image back
 * to the maker's image layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MakerImagePickTest {

    /**
     * Set by openMenu, so it is only valid once choose or openMenu has run; results are delivered
     * to it at the end of each path.
     */
    private MakerActivity maker;
    /**
     * The maker's image layer, found by openMenu once the maker has laid out the template.
     */
    private ImageSceneLayout layer;

    @Before
    public void setUp() {
        TestServer.start();
        // Tests start logged out; the cloud test logs in itself, and the last test needs the
        // logged-out state to hide the cloud item.
        UserInfoPrefs.getInstance().logout();
    }

    @Test
    public void phoneImageFromAnotherFolderGoesToTheMaker() {
        // Registers Robolectric's fake media provider so the picker's MediaStore queries see the
        // rows inserted below.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Three images in two folders: Pictures has one and DCIM two. The picker is expected to
        // open on DCIM and show its two images.
        insertImage("Pictures/", "poster.jpg");
        insertImage("DCIM/", "a.jpg");
        insertImage("DCIM/", "b.jpg");
        // 1001 is the request code the maker uses for the phone album.
        SelectImageActivity picker = next(choose(R.string.menu_mobile_album), SelectImageActivity.class, 1001);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.album_list);
        // Waits until the adapter exists and exactly DCIM's two images are laid out.
        TestServer.await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("DCIM", ((TextView) picker.findViewById(R.id.folder_selector)).getText().toString());

        picker.findViewById(R.id.folder_selector).performClick();
        // The folder list lives in the popup the selector opened; idling lets its adapter fill the
        // list before counting.
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.folder_list);
        ShadowLooper.idleMainLooper();
        assertEquals(2, folders.getCount());
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        // Position 1 of the two folders is Pictures. Idling 300 ms of looper time also runs tasks
        // posted with a delay before the grid is checked for its single image.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestServer.await(() -> grid.getChildCount() == 1);
        assertEquals("Pictures", ((TextView) picker.findViewById(R.id.folder_selector)).getText().toString());
        // Tapping the only cell picks it and finishes the picker with that file's path.
        grid.getChildAt(0).performClick();

        String path = returnToMaker(picker);
        assertTrue(path, path.contains("/Pictures/poster"));
        assertEquals("file://" + path, layer.getBaseImageModel().imageUrl);
    }

    @Test
    public void materialLibraryImageGoesToTheMaker() {
        // The material library path has three steps: categories (request 1002), then one
        // category's grid (9001), then the full image screen (2001).
        SceneAlbumTypeActivity types = next(choose(R.string.menu_scene_image), SceneAlbumTypeActivity.class, 1002);
        RecyclerView categories = (RecyclerView) types.findViewById(R.id.album_type_list);
        TestServer.await(() -> categories.getChildCount() == 3);
        // text fails the test unless the third row shows this category name.
        text(categories.getChildAt(2), "纹理");
        categories.getChildAt(2).performClick();

        SceneAlbumActivity album = next(types, SceneAlbumActivity.class, 9001);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.album_list);
        // At least five items must be loaded before the first cell is tapped.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 5);
        assertEquals("纹理", ((TextView) album.findViewById(R.id.scene_type_name)).getText().toString());
        grid.getChildAt(0).performClick();

        OriginImageActivity origin = next(album, OriginImageActivity.class, 2001);
        assertEquals("纹理", ((TextView) origin.findViewById(R.id.bar_title)).getText().toString());
        // ok finishes the image screen. The results are then carried back one level at a time:
        // image screen to grid, grid to categories, categories to maker.
        origin.findViewById(R.id.ok_btn).performClick();
        back(origin, album);
        back(album, types);
        back(types, maker);
        ShadowLooper.idleMainLooper();
        String url = shadowOf(types).getResultIntent().getStringExtra(OriginImageActivity.EXTRA_SI_IMAGE);
        assertTrue(url, url.endsWith("/img/texture-1.png?w=640&h=640"));
        assertEquals(url, layer.getBaseImageModel().imageUrl);
    }

    @Test
    public void cloudImageGoesToTheMakerOfALoggedInUser() throws Exception {
        // Registers a new account and saves a scene with two pictures, which fills its cloud
        // library; the cloud item only appears for a logged-in user.
        SceneAlbumActivityTest.logInWithCloudImages("13900001001", 2);
        // 1003 is the request code for the cloud library.
        SceneAlbumActivity album = next(choose(R.string.menu_cloud_image), SceneAlbumActivity.class, 1003);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.album_list);
        TestServer.await(() -> grid.getAdapter() != null && grid.getChildCount() >= 2);
        assertEquals("我的云图库", ((TextView) album.findViewById(R.id.scene_type_name)).getText().toString());
        grid.getChildAt(0).performClick();

        OriginImageActivity origin = next(album, OriginImageActivity.class, 2001);
        origin.findViewById(R.id.ok_btn).performClick();
        back(origin, album);
        String url = returnToMaker(album);
        // With two pictures the grid lists cloud-1 before cloud-0, so the first cell gives
        // cloud-1, served under the server's files path.
        assertTrue(url, url.contains("/files/app/") && url.endsWith("/cloud-1.png"));
        assertEquals(url, layer.getBaseImageModel().imageUrl);
    }

    @Test
    public void loggedOutMenuHasNoCloudImagesAndCancelUnchecksTheLayer() {
        // The panel is a dialog fragment; its window's decor view holds the menu items.
        View menu = openMenu().getDialog().getWindow().getDecorView();
        ArrayList<View> cloud = new ArrayList<>();
        // An empty match list means the menu has no cloud item at all while logged out.
        menu.findViewsWithText(cloud, maker.getString(R.string.menu_cloud_image), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(cloud.isEmpty());
        // The tap in openMenu checked the layer; cancel must uncheck it once the looper has run
        // the click.
        assertTrue(layer.isChecked());
        text(menu, maker.getString(R.string.menu_cancel)).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(layer.isChecked());
    }

    private void insertImage(String folder, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        // The bucket id is the hash of the folder string, so both DCIM images share one bucket and
        // Pictures gets another.
        values.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Picks the item in the maker's image menu and gives the maker. */
    private Activity choose(int item) {
        // Idling runs the click's posted work, so the maker has called startActivityForResult
        // before next reads it.
        text(openMenu().getDialog().getWindow().getDecorView(), maker.getString(item)).performClick();
        ShadowLooper.idleMainLooper();
        return maker;
    }

    /** Opens template 1001 in the maker, taps its image layer and picks 编辑, which shows the image menu. */
    private SelectImageMenuPanel openMenu() {
        // Template 1001 is fetched through the real template service and passed to the maker as
        // JSON.
        TemplateInfoResponse got = TestServer.call(cb -> ApiFactory.createTemplateService().getCase(new SingleSceneRequest(1001).toMap(), cb));
        // setClass gives the intent an explicit component, so Robolectric builds MakerActivity
        // from it.
        maker = Robolectric.buildActivity(MakerActivity.class, MakerActivity.createIntentForData(GsonUtils.toJson(got.templates.get(0)))
                .setClass(RuntimeEnvironment.getApplication(), MakerActivity.class)).setup().get();
        // The search is retried on each await round because the image layer only appears once the
        // maker has applied the template; the assignment inside the lambda stores it in the field.
        TestServer.await(() -> (layer = find(maker.getWindow().getDecorView(), ImageSceneLayout.class)) != null);
        View image = layer.getImageView();
        // Touch point at the centre of the image view, from its left and top, which are relative
        // to its parent.
        float x = image.getLeft() + image.getWidth() / 2f;
        float y = image.getTop() + image.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap. The layer answers with a
        // popup whose edit item is clicked next.
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        text(menu.getContentView(), "编辑").performClick();
        ShadowLooper.idleMainLooper();
        // The panel is looked up by its fragment tag; this is null if the menu wasn't shown.
        return (SelectImageMenuPanel) maker.getSupportFragmentManager().findFragmentByTag("changeImagePanel");
    }

    /** Starts what parent started for a result, checking its type and request code. */
    private static <T extends Activity> T next(Activity parent, Class<T> type, int requestCode) {
        // Takes the next pending start-for-result recorded on parent, so each start can be taken
        // only once.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The child is built from the very intent parent used, so it sees the extras parent put
        // in.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands child's result to the activity that started it. */
    private static void back(Activity child, Activity parent) {
        // The child must already have called finish. Its starting intent, result code and result
        // intent are then delivered to parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Hands picker's result to the maker and gives the path or URL it carried. */
    private String returnToMaker(Activity picker) {
        back(picker, maker);
        ShadowLooper.idleMainLooper();
        // Both the phone album and the cloud grid return their choice under
        // EXTRA_SELECT_SINGLE_IMAGE.
        return shadowOf(picker).getResultIntent().getStringExtra(SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE);
    }

    /**
     * Depth-first search returning the first view of the type in child order, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first view whose text contains the given text; findViewsWithText ignores case.
     * Fails the test when no view matches.
     */
    private static View text(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no " + text, !views.isEmpty());
        return views.get(0);
    }
}
