package cn.norvevik.liveapp.album;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import java.util.List;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    private void insertImage(String folder, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + folder);
        values.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void probe() {
        insertImage("Camera", "a.jpg");
        insertImage("Camera", "b.jpg");
        insertImage("Shots", "c.jpg");
        FolderManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<ImageBucket> buckets = FolderManager.getInstance().getBuckets(true);
        System.out.println("[probe] " + buckets);
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.album_list);
        TestServer.await(() -> list.getAdapter() != null);
        System.out.println("[probe] " + list.getAdapter().getItemCount() + " " + ((android.widget.TextView) activity.findViewById(R.id.folder_selector)).getText());
    }
}
