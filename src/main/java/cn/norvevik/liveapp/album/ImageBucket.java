/*
 * Plain mutable holder that groups a bucket name, its image count and its ImageItem list, with a
 * toString printing all three.
 */
package cn.norvevik.liveapp.album;

import java.util.List;

public class ImageBucket {
	public int imageCount = 0;
	public String bucketName;
	public List<ImageItem> imageList;

	@Override
	public String toString() {
		return "ImageBucket{" +
				"count=" + imageCount +
				", bucketName='" + bucketName + '\'' +
				", imageList=" + imageList +
				'}';
	}
}
