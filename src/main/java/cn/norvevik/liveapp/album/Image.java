/*
 * Parcelable copy of an image's id, thumbnail path and image path, written and read as three
 * strings in one fixed order.
 */
package cn.norvevik.liveapp.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可放进 Intent 或 Bundle 的图片，字段与 ImageItem 相同；由 ImageCreator 读出
 */
public class Image implements Parcelable {
    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    public String imageId;
    public String thumbnailPath;
    public String imagePath;

    /**
     * 按 writeToParcel 写入的顺序读出
     */
    Image(Parcel source) {
        // The read order must match writeToParcel, so a new field has to be added to both at the
        // same place.
        imageId = source.readString();
        thumbnailPath = source.readString();
        imagePath = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(thumbnailPath);
        dest.writeString(imagePath);
    }
}
