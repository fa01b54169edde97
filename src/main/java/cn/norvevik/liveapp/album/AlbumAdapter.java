/*
 * Feeds a RecyclerView with square image cells built from ImageItem records and loaded from local
 * file paths through Universal Image Loader. Each ViewHolder sizes its cell once when it is
 * created and starts the load in bindImage. Clicks go to the adapter's listener with the item and
 * its position. AlbumImageLoadListener receives the holder, a flag telling whether a thumbnail was
 * used, and the original image path.
 */
package cn.norvevik.liveapp.album;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 手机相册的图片网格。有缩略图时显示缩略图，并按原图的 EXIF 方向旋转；没有时显示原图。
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    /**
     * A single options object shared by every cell.
     */
    final DisplayImageOptions displayOptions = ImageOptions.getDisplayOptions();

    /**
     * May be null, which shows an empty grid. The list is held, not copied, so changes made
     * elsewhere need setImages or a notify call to appear.
     */
    List<ImageItem> images;
    AlbumAdapter.OnImageClickListener listener;

    public AlbumAdapter(List<ImageItem> images) {
        this.images = images;
    }

    /**
     * 换成另一个文件夹的图片
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        // The whole list is replaced, so every cell is rebound.
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(AlbumAdapter.OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindImage(images.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called for it.
        return images == null ? 0 : images.size();
    }

    /**
     * An inner, non-static class, so clicks can reach the adapter's listener and images fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * 与 SelectImageActivity 中 GridLayoutManager 的列数相同
         */
        private static final int GRID_COLUMNS = 4;

        @Bind(R.id.image)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because imageView is used below.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // 边长 = (屏幕宽度 - 3 个 2dp 的间隔) / 4
            int image_size = (DeviceUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 2.0F) * 3) / GRID_COLUMNS;
            // The cast expects the image to sit in a FrameLayout; if the view has no params yet,
            // new ones are created.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(image_size, image_size);
            }
            // Width and height are set again because params taken from the layout may carry other
            // sizes.
            lp.width = image_size;
            lp.height = image_size;
            imageView.setLayoutParams(lp);
        }

        public void bindImage(ImageItem item) {
            // Set on every bind, so a recycled holder always starts from the same scale type.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail path from FolderManager's thumbnail scan is preferred, but the
            // listener still receives the original path.
            if (item.thumbnailPath != null) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.thumbnailPath), imageView, displayOptions,
                        new AlbumImageLoadListener(this, true, item.imagePath));
            } else {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.imagePath), imageView, displayOptions,
                        new AlbumImageLoadListener(this, false, item.imagePath));
            }
        }

        /**
         * 将图片旋转 rotation 度后居中铺满格子
         */
        public void rotateImage(int rotation) {
            // Expects a drawable that has already been loaded into the view.
            Drawable drawable = imageView.getDrawable();
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The cell side is the square size set in the constructor.
            int size = imageView.getLayoutParams().width;
            // 旋转 90 或 270 度后宽高互换
            int rotatedWidth = rotation % 180 == 0 ? width : height;
            int rotatedHeight = rotation % 180 == 0 ? height : width;
            // For example, a 400x300 image rotated 90 becomes 300 wide and 400 tall; in a 265px
            // cell the scale is max(0.883, 0.6625) = 0.883, so the width fills the cell and the
            // extra height is cropped.
            float scale = Math.max((float) size / rotatedWidth, (float) size / rotatedHeight);
            Matrix matrix = new Matrix();
            // The order matters: move the image centre to the origin, rotate around it, scale,
            // then move the centre to the middle of the cell.
            matrix.postTranslate(-width / 2f, -height / 2f);
            matrix.postRotate(rotation);
            matrix.postScale(scale, scale);
            matrix.postTranslate(size / 2f, size / 2f);
            imageView.setImageMatrix(matrix);
        }

        /**
         * 不带监听器地显示 uri，用于缩略图加载失败后改显示原图
         */
        public void displayImage2(String uri) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // No listener is passed, so this image is never rotated.
            ImageLoader.getInstance().displayImage(uri, imageView, displayOptions);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, because it can change after binding;
            // during a pending update it is NO_POSITION and the click is skipped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onImageClick(images.get(position), position);
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnImageClickListener {
        void onImageClick(ImageItem item, int position);
    }
}
