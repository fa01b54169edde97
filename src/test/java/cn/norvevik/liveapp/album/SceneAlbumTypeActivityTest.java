/*
 * Opens the category list online, waits for the 3 categories the server returns and checks that
 * they were saved to the local SceneImageCategory cache. It then cuts the network and opens the
 * list again. Offline, the adapter must be filled straight from the cache during setup, with no
 * await, and in the same order. So the third category keeps its name and the empty view stays
 * hidden.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.model.content.SceneImageCategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The material library's categories, kept for when the phone is offline. */
@RunWith(RobolectricTestRunner.class)
public class SceneAlbumTypeActivityTest {

    /**
     * A bare activity that starts the list for a result; open reads the intent from its shadow.
     */
    private Activity maker;

    @Before
    public void setUp() {
        TestServer.start();
        maker = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void categoriesAreCachedAndListedOffline() {
        RecyclerView online = (RecyclerView) open().findViewById(R.id.album_type_list);
        TestServer.await(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 3);
        assertEquals(3, SceneImageCategory.findSubCategories().size());

        shadowOf((ConnectivityManager) maker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SceneAlbumTypeActivity offline = open();
        RecyclerView list = (RecyclerView) offline.findViewById(R.id.album_type_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, offline.findViewById(R.id.emptyView).getVisibility());
        assertEquals("纹理", ((SceneAlbumTypeAdapter) list.getAdapter()).types.get(2).name);
    }

    private SceneAlbumTypeActivity open() {
        // 1002 is the request code, and each open takes the start it just recorded.
        SceneAlbumTypeActivity.start(maker, 1002);
        return Robolectric.buildActivity(SceneAlbumTypeActivity.class, shadowOf(maker).getNextStartedActivityForResult().intent).setup().get();
    }
}
