package cn.norvevik.liveapp.album;

/**
 * 手机相册中的一张图片
 */
public class ImageItem {
	/**
	 * MediaStore 中图片的 _id，用来对应缩略图
	 */
	public String imageId;
	/**
	 * 缩略图文件路径，没有缩略图时为 null
	 */
	public String thumbnailPath;
	/**
	 * 原图文件路径
	 */
	public String imagePath;
}
