/*
 * Parcelable creator for Image: createFromParcel hands the parcel to the Image parcel constructor
 * through readImage, and newArray allocates an empty Image array of the requested size.
 */
package cn.norvevik.liveapp.album;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public Image createFromParcel(Parcel parcel) {
        return readImage(parcel);
    }

    @Override
    public Image[] newArray(int size) {
        return newImageArray(size);
    }

    public Image readImage(Parcel source) {
        return new Image(source);
    }

    public Image[] newImageArray(int size) {
        return new Image[size];
    }
}
