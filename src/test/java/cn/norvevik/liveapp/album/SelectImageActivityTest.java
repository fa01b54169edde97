/*
 * Tests SelectImageActivity, started with request code 1001, against MediaScanner. MediaScanner is
 * a content provider registered under the media authority that returns no rows and answers every
 * call() with a fixed content URI, remembering the argument. With no rows, the picker must show
 * its empty view and leave the grid without an adapter. The camera test checks three things: the
 * capture intent, the file created for the shot before the camera runs, and that only a RESULT_OK
 * answer finishes the picker with that file's path.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone album picker's branches: a phone without pictures, and the camera. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    /**
     * Built in setUp after the provider is registered, so its first media query already goes to
     * MediaScanner.
     */
    private SelectImageActivity picker;

    @Before
    public void setUp() {
        TestServer.start();
        // Replaces the media provider for this class; its query returns null, and the picker must
        // treat that as a phone without pictures.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // the maker's SelectImageMenuListener
        Activity maker = Robolectric.buildActivity(Activity.class).setup().get();
        SelectImageActivity.startForResult(maker, 1001);
        picker = Robolectric.buildActivity(SelectImageActivity.class, shadowOf(maker).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void phoneWithoutPicturesShowsTheEmptyView() {
        // The progress bar is gone and the grid has no adapter, so the empty branch never builds a
        // grid.
        TestServer.await(() -> picker.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.progressbar).getVisibility());
        assertEquals(null, ((RecyclerView) picker.findViewById(R.id.album_list)).getAdapter());
    }

    @Test
    public void cameraWritesToAFileWhosePathComesBackOnceTheShotIsTaken() {
        picker.findViewById(R.id.camera_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result comes back under the picker view's own request code.
        assertEquals(SelectImageView.REQUEST_CAMERA, camera.requestCode);
        // Android hands the camera the output file through the media scanner (for apps targeting below R)
        assertEquals(MediaScanner.URI, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // MediaScanner.scanned holds the path the picker passed to call(); that file must already
        // exist as a .jpg before any shot is taken.
        File file = new File(MediaScanner.scanned);
        assertTrue(file.getName().endsWith(".jpg"));
        assertTrue(file.isFile());

        // backing out of the camera leaves the picker open
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with no data leaves the picker open for another choice.
        assertFalse(picker.isFinishing());

        // An empty data intent is enough with RESULT_OK, because the returned path is the file
        // prepared earlier, not anything in the camera's data.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(file, new File(shadowOf(picker).getResultIntent().getStringExtra(SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE)));
    }

    /** The media provider's scan of a file (MediaStore.scanFile), which gives the file's content URI; it holds no pictures. */
    public static class MediaScanner extends ContentProvider {
        /**
         * The fixed URI returned for every scan, compared against the camera intent's
         * EXTRA_OUTPUT.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static so the test can read the last recorded argument without a reference to the
         * provider instance.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method name is accepted: the argument is recorded and the URI is returned under
            // Intent.EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        @Override
        public boolean onCreate() {
            // true reports the provider as successfully loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No cursor at all, which the picker sees as a phone without pictures.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
