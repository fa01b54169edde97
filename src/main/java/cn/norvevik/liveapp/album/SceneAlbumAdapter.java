/*
 * Adapts a list of scene images to square grid cells, and also supplies the base list adapter with
 * a separate holder for the load-more footer. Each cell loads its image through the shared image
 * loader and gets a click listener built from the adapter and its position. The activity registers
 * itself via setOnImageClickListener to react to image taps.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.BaseListAdapter;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.SceneImage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SceneAlbumAdapter extends BaseListAdapter<SceneImage, RecyclerView.ViewHolder> {

    /**
     * One set of display options, shared by every holder's bindPhoto call.
     */
    final DisplayImageOptions displayOptions = ImageOptions.getDisplayOptions();
    SceneAlbumAdapter.OnImageClickListener listener;

    public SceneAlbumAdapter(List<SceneImage> images) {
        super(images);
    }

    public void updateItems(List<SceneImage> images) {
        super.updateList(images);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindPhoto(getItem(position));
        // A new listener is set on every bind because a recycled cell can now show a different
        // position, and the captured position must match the item just bound.
        holder.itemView.setOnClickListener(new SceneAlbumItemClickListener(this,position));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        // The footer view is inflated without attaching it to the parent; the RecyclerView
        // attaches it itself.
        return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scene_album_image_list, parent, false));
    }

    public void setOnImageClickListener(SceneAlbumAdapter.OnImageClickListener listener) {
        this.listener = listener;
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private static final int GRID_COLUMNS = 3;

        final SceneAlbumAdapter adapter = SceneAlbumAdapter.this;

        @Bind(R.id.image)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires the cell's context to be an Activity. The cell width is the screen
            // width minus four 4 dp gaps, split over three columns. For example, 1080 px at 3x
            // density gives (1080 - 12*4)/3 = 344 px, and integer division drops any remainder.
            int image_size = (DeviceUtils.getScreenWidth((Activity) itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 4.0F) * 4) / GRID_COLUMNS;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Falls back to new params if the layout supplied none. Either way, width and height
            // are then forced equal so the cell is square.
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(image_size, image_size);
            }
            lp.width = image_size;
            lp.height = image_size;
            imageView.setLayoutParams(lp);
        }

        public void bindPhoto(SceneImage photo) {
            ImageLoader.getInstance().displayImage(photo.image, imageView, displayOptions, new SceneImageLoadListener(this,photo));
        }
    }

    interface OnImageClickListener {
        void onImageClick(SceneImage image, int position);
    }
}
