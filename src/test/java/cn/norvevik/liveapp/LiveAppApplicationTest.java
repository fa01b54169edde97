/*
 * A single Robolectric test checks the Application built from the manifest. It verifies that the
 * static instance is that Application, that a PreDownloadRecord write can be read back and that
 * ImageLoader is initialised. It then checks that routing a deep link through MagicWindowSDK's
 * MLink starts MainActivity with the decoded feed_url extra.
 */
package cn.norvevik.liveapp;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxinsight.MagicWindowSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.model.content.PreDownloadRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveAppApplicationTest {

    /** The manifest's application runs the setup: database, image loader and deep-link callbacks. */
    @Test
    public void startFromManifestLeavesDatabaseImageLoaderAndDeepLinksReady() {
        LiveAppApplication app = (LiveAppApplication) RuntimeEnvironment.getApplication();
        assertTrue(LiveAppApplication.getInstance() == app);

        // Writing one record and reading it back shows the database is open and its table exists.
        PreDownloadRecord.markDownloaded(42);
        assertTrue(PreDownloadRecord.isDownloaded(42));

        assertTrue(ImageLoader.getInstance().isInited());

        // The feed_url value is percent-encoded in the link and expected back decoded in the
        // extra.
        MagicWindowSDK.getMLink().router(Uri.parse("liveapp://feed?feed_url=http%3A%2F%2Fa.example%2Ff"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://a.example/f", started.getStringExtra("feed_url"));
    }
}
