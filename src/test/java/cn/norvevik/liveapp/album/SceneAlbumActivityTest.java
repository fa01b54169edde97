/*
 * Opens SceneAlbumActivity through its static start helpers on a plain activity, and open builds
 * the started activity from the recorded intent. The cloud tests first create an account whose
 * saved scene zip holds a given number of pictures, which is how the cloud library gets its
 * images. The category test loads server category 2 online, then cuts the network and reads the
 * same page back from the local cache. images counts grid items without the load-more footer.
 * logInWithCloudImages is shared with MakerImagePickTest.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.SceneImage;
import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image grid of the cloud library and of a material category: paging, the empty text, the cache offline. */
@RunWith(RobolectricTestRunner.class)
public class SceneAlbumActivityTest {

    /**
     * A bare activity used as the caller; started activities are read from its shadow.
     */
    private Activity maker;

    @Before
    public void setUp() {
        TestServer.start();
        maker = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cloudLibraryAppendsItsNextPageToTheFirst() throws Exception {
        // 17 pictures with 15 per page: the first page shows 15, and the second must append the
        // remaining 2.
        logInWithCloudImages("13900001002", 17);
        SceneAlbumActivity.startForUser(maker, UserInfoPrefs.getInstance().getUserId(), 1003);
        SceneAlbumActivity album = open();
        // the first page fills the grid, and laying it out asks for the next one
        TestServer.await(() -> album.adapter != null && images(album) == 15);
        // the page is handed over at least 2 s after it was asked for, whenever the answer comes
        TestServer.await(() -> {
            // Advances the looper clock by 100 ms each round so the delayed hand-over comes due;
            // the 15 s await deadline leaves room for the 2 s delay.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return images(album) == 17;
        });
        // Newest first across both pages: of cloud-0 to cloud-16, item 0 is cloud-16 and item 16
        // is cloud-0.
        assertTrue(album.adapter.getItem(0).image.endsWith("/cloud-16.png"));
        assertTrue(album.adapter.getItem(16).image.endsWith("/cloud-0.png"));
    }

    @Test
    public void emptyCloudLibraryLinksToTheWebSite() throws Exception {
        // Zero pictures, so no scene is saved and the library stays empty.
        logInWithCloudImages("13900001003", 0);
        SceneAlbumActivity.startForUser(maker, UserInfoPrefs.getInstance().getUserId(), 1003);
        SceneAlbumActivity album = open();
        TextView empty = (TextView) album.findViewById(R.id.emptyView);
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        String url = album.getString(R.string.liveapp_url);
        // The empty text is the format string filled in with the site URL.
        assertEquals(album.getString(R.string.my_album_is_empty, url), empty.getText().toString());

        // Exactly one clickable span sits over the text, and clicking it must start an ACTION_VIEW
        // intent for that same URL.
        UrlClickableSpan[] links = ((Spanned) empty.getText()).getSpans(0, empty.length(), UrlClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(empty);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void categoryImagesAreCachedAndShownOffline() {
        // Category 2 with its name, opened with request code 1002; online, its grid shows 4
        // images.
        SceneAlbumActivity.startForSceneType(maker, 2, "风景", 1002);
        SceneAlbumActivity online = open();
        TestServer.await(() -> online.adapter != null && images(online) == 4);
        // Waits until the same 4 rows are also in the local cache (page 1, 15 per page) before the
        // network is cut.
        TestServer.await(() -> SceneImage.findCategoryPage(2, 1, 15).size() == 4);

        // A null active network means the activity sees no connection, so the second open must be
        // served from the cache.
        shadowOf((ConnectivityManager) maker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SceneAlbumActivity.startForSceneType(maker, 2, "风景", 1002);
        SceneAlbumActivity offline = open();
        // Only the adapter's existence is awaited; the count is then checked at once, so the
        // cached page must already be complete.
        TestServer.await(() -> offline.adapter != null);
        assertEquals(4, images(offline));
        // the cache gives the newest first
        assertTrue(offline.adapter.getItem(0).image.endsWith("/img/scenery-4.png?w=640&h=640"));
        // The empty view stays hidden because the cache had images.
        assertEquals(View.GONE, offline.findViewById(R.id.emptyView).getVisibility());
    }

    private SceneAlbumActivity open() {
        // Takes the latest start-for-result recorded on maker, so each start helper call is
        // followed by exactly one open.
        return Robolectric.buildActivity(SceneAlbumActivity.class, shadowOf(maker).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The images in the grid, not counting the load-more footer. */
    private static int images(SceneAlbumActivity album) {
        int count = album.adapter.getItemCount();
        // The last item is left out when it is the load-more row; for example, 16 items with a
        // footer count as 15.
        return album.adapter.isLoadMore(count - 1) ? count - 1 : count;
    }

    /** Registers and logs in a new account, then saves a scene whose zip holds count pictures (the cloud library's source). */
    static void logInWithCloudImages(String mobile, int count) throws Exception {
        // Every account gets the same password; the mobiles differ per test because the server
        // keeps accounts for the whole JVM.
        TestServer.registerAndLogIn(mobile, "secret1");
        if (count > 0) {
            // The zip holds count entries named cloud-0.png up to cloud-(count-1).png, each with
            // the same four bytes.
            File zip = File.createTempFile("cloud", ".zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (int i = 0; i < count; i++) {
                    out.putNextEntry(new ZipEntry("cloud-" + i + ".png"));
                    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
                }
            }
            // The scene has an empty JSON array as data and a fixed title. It is saved
            // synchronously while the new user is logged in, and the call must answer with
            // success.
            LiveAppSaveRequest save = new LiveAppSaveRequest();
            save.data = "[]";
            save.title = "云图";
            assertTrue(ApiFactory.createTemplateService().saveApp(save.toMap(), new TypedFile("application/zip", zip)).responseSuccess());
        }
    }
}
