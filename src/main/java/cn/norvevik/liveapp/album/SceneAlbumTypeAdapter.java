/*
 * Adapts a list of image categories to two-column grid cells, each showing the category image and
 * its name. The RecyclerView callbacks delegate to createTypeViewHolder and bindItem, and a null
 * list counts as zero items. Each holder sizes its image as a square from the screen width when it
 * is created, and each bind attaches a click listener built from the adapter and the position.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.SceneImageCategory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SceneAlbumTypeAdapter extends RecyclerView.Adapter {

    final DisplayImageOptions displayOptions;

    /**
     * May be null, which getItemCount treats as empty; updateTypes replaces the whole list.
     */
    List<SceneImageCategory> types;

    public SceneAlbumTypeAdapter(List<SceneImageCategory> types) {
        this.types = types;
        displayOptions = ImageOptions.getDisplayOptions();
    }

    public void updateTypes(List<SceneImageCategory> types) {
        this.types = types;
    }

    public ViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_scene_album_type_list, parent, false));
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.bindType(types.get(position));
        // Rebuilt on every bind so the captured position always matches the category just shown in
        // this recycled cell.
        holder.itemView.setOnClickListener(new SceneAlbumTypeItemClickListener(this
                ,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private static final int GRID_COLUMNS = 2;

        final SceneAlbumTypeAdapter adapter = SceneAlbumTypeAdapter.this;

        @Bind(R.id.type_image)
        ImageView imageView;
        @Bind(R.id.type_name)
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires an Activity context. The width is (screen width - 3 × 16 dp) / 2;
            // for example, 1080 px at 3x density gives (1080 - 48*3)/2 = 468 px.
            int item_size = (DeviceUtils.getScreenWidth((Activity) itemView.getContext())
                    - DisplayUtils.dp2px(itemView.getContext(), 16.0F) * 3) / GRID_COLUMNS;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Creates params if the layout gave none, then forces width and height equal so the
            // category image is square.
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(item_size, item_size);
            }
            lp.width = item_size;
            lp.height = item_size;
            imageView.setLayoutParams(lp);
        }

        public void bindType(SceneImageCategory type) {
            // The load listener receives this holder and the category; the title is set right
            // away, without waiting for the image to load.
            ImageLoader.getInstance().displayImage(type.image, imageView, displayOptions, new SceneTypeImageLoadListener(this,type));
            titleView.setText(type.name);
        }
    }

    SceneAlbumTypeAdapter.OnTypeClickListener listener;

    public void setOnTypeClickListener(SceneAlbumTypeAdapter.OnTypeClickListener listener) {
        this.listener = listener;
    }

    interface OnTypeClickListener {
        void onTypeClick(SceneImageCategory type, int position);
    }
}
