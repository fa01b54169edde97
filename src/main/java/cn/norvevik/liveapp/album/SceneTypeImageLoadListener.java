/*
 * Fallback for a category cell's image: when the primary load fails, it displays the category's
 * thumbnail URL into the same image view, using the adapter's display options.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import cn.norvevik.model.content.SceneImageCategory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SceneTypeImageLoadListener extends SimpleImageLoadingListener {

    final SceneAlbumTypeAdapter.ViewHolder holder;

    final SceneImageCategory item;

    SceneTypeImageLoadListener(SceneAlbumTypeAdapter.ViewHolder viewHolder, SceneImageCategory sceneImageCategory) {
        this.holder = viewHolder;
        this.item = sceneImageCategory;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // No listener is passed to this second load, so a failed thumbnail does not call back here
        // and cannot loop.
        ImageLoader.getInstance().displayImage(item.imageThumbnail, holder.imageView, this.holder.adapter.displayOptions);
    }
}
