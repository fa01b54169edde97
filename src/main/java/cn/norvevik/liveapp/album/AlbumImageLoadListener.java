/*
 * Image-loader callback for one album grid cell. On success it shows the bitmap and, when rotation
 * is enabled, reads the source file's EXIF rotation and rotates the view using a matrix scale
 * type. On failure it retries through the holder with the file path.
 */
package cn.norvevik.liveapp.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.norvevik.library.utils.BitmapUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumImageLoadListener extends SimpleImageLoadingListener {

    final AlbumAdapter.ViewHolder viewHolder;
    final boolean rotateEnabled;
    final String imagePath;

    AlbumImageLoadListener(AlbumAdapter.ViewHolder viewHolder, boolean rotateEnabled, String imagePath) {
        this.viewHolder = viewHolder;
        this.rotateEnabled = rotateEnabled;
        this.imagePath = imagePath;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        viewHolder.imageView.setImageBitmap(loadedImage);
        int rotation = 0;
        if (rotateEnabled) rotation = BitmapUtils.readExifRotation(imagePath);
        // Only a positive angle switches the view to MATRIX scaling. With rotation disabled or no
        // EXIF angle, the holder's existing scale type is kept.
        if (rotation > 0) {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
            viewHolder.rotateImage(rotation);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        viewHolder.displayImage2(ImageDownloader.Scheme.FILE.wrap(imagePath));
    }
}
