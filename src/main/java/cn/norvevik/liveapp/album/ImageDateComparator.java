/*
 * Orders image buckets by image count, largest first, for the folder scan's sort. compare casts
 * both arguments to ImageBucket and delegates to compareByDate.
 */
package cn.norvevik.liveapp.album;

import java.util.Comparator;

class ImageDateComparator implements Comparator {
    final ImageScanTask task;

    ImageDateComparator(ImageScanTask imageScanTask) {
        super();
        this.task = imageScanTask;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByDate((ImageBucket) obj, (ImageBucket) obj2);
    }

    /**
     * A null first argument sorts ahead and returns -1 even if both are null, and equal counts
     * tie. For example, counts 12 and 5 give -1, so the 12-image bucket comes first.
     */
    public int compareByDate(ImageBucket imageBucket, ImageBucket imageBucket2) {
        if (imageBucket == null) {
            return -1;
        }
        if (imageBucket2 == null) {
            return 1;
        }
        if (imageBucket.imageCount == imageBucket2.imageCount) {
            return 0;
        }
        if (imageBucket.imageCount >= imageBucket2.imageCount) {
            return -1;
        }
        return 1;
    }
}
