/*
 * Scans MediaStore for external images and groups them into ImageBucket folders, each with its
 * ImageItem list and count. It then fills in mini-thumbnail paths from the thumbnails table. A
 * process-wide singleton keeps the content resolver from init and caches the last scan in a
 * volatile field, so getBuckets(false) is cheap after the first scan. Scanning runs both provider
 * queries on the calling thread.
 */
package cn.norvevik.liveapp.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按文件夹（MediaStore 的 bucket）分组手机中的图片。init 之后才能扫描。
 */
public class FolderManager {

    private static FolderManager instance;

    private ContentResolver contentResolver;
    /**
     * 上次扫描的结果，getBuckets(false) 直接返回它
     */
    private volatile List<ImageBucket> buckets;

    private FolderManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        contentResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * refresh 为 true 或还没扫描过时重新扫描。文件夹按第一次出现的顺序排列，每个文件夹中的图片按修改时间从新到旧。
     */
    public List<ImageBucket> getBuckets(boolean refresh) {
        if (refresh || buckets == null) {
            // The new list replaces the cached one in a single write, so readers see either the
            // whole old list or the whole new one.
            buckets = scanBuckets();
        }
        return buckets;
    }

    private List<ImageBucket> scanBuckets() {
        // LinkedHashMap keeps folders in first-seen order; with the DATE_MODIFIED DESC sort, this
        // puts the folder holding the newest image first.
        Map<String, ImageBucket> bucketMap = new LinkedHashMap<>();
        // Maps image id to item, so thumbnails can be attached after the scan without searching
        // the folders.
        Map<String, ImageItem> items = new HashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws if a projected column is missing, and the finally
                // block still closes the cursor.
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(bucketIdIndex);
                    // For example, rows from folders A, B, A produce two buckets, A with two
                    // images and B with one.
                    ImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The folder name is taken from the first row seen for each bucket.
                        bucket.bucketName = cursor.getString(bucketNameIndex);
                        bucket.imageList = new ArrayList<>();
                        bucketMap.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(idIndex);
                    item.imagePath = cursor.getString(dataIndex);
                    bucket.imageList.add(item);
                    // imageCount grows with each added row, so it always equals the size of
                    // imageList here.
                    bucket.imageCount++;
                    items.put(item.imageId, item);
                }
            } finally {
                cursor.close();
            }
        }
        // The thumbnail query is skipped when the scan found no images.
        if (!items.isEmpty()) {
            readThumbnails(items);
        }
        // A new list of the map's values is returned; a null cursor or no rows gives an empty
        // list.
        return new ArrayList<>(bucketMap.values());
    }

    /**
     * 从缩略图表中为已扫描的图片填上 thumbnailPath
     */
    private void readThumbnails(Map<String, ImageItem> items) {
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        // Only MINI_KIND rows are read, with the kind passed as a selection argument.
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Thumbnails.KIND + " = ?",
                new String[]{String.valueOf(MediaStore.Images.Thumbnails.MINI_KIND)}, null);
        if (cursor != null) {
            try {
                int imageIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                while (cursor.moveToNext()) {
                    // Thumbnail rows whose image was not in this scan are ignored. Images with no
                    // thumbnail keep thumbnailPath null, which makes AlbumAdapter show the
                    // original image.
                    ImageItem item = items.get(cursor.getString(imageIdIndex));
                    if (item != null) {
                        // If an image has several mini-thumbnail rows, the last row read wins.
                        item.thumbnailPath = cursor.getString(dataIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }
}
