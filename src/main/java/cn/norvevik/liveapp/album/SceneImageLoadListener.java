/*
 * Fallback for a SceneAlbumAdapter cell: when the image load it is attached to fails, it shows the
 * SceneImage's imageThumbnail in the same holder's imageView with the adapter's displayOptions.
 * Successful loads go to SimpleImageLoadingListener's empty handlers and do nothing here.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.norvevik.model.content.SceneImage;

class SceneImageLoadListener extends SimpleImageLoadingListener {
    final SceneAlbumAdapter.ViewHolder holder;
    final SceneImage image;

    SceneImageLoadListener(SceneAlbumAdapter.ViewHolder holder, SceneImage image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageLoader.getInstance().displayImage(image.imageThumbnail, holder.imageView, holder.adapter.displayOptions);
    }
}
