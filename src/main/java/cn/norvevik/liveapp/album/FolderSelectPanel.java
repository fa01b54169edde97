/*
 * Builds a popup that lists the image folders held by FolderManager and reports the tapped one to
 * a listener. The constructor inflates the view, loads the folder list once, and wires up the
 * adapter, the item clicks and a touch listener on the whole content view. show then opens a popup
 * the size of a given view at that view's spot, and posts a resize of the list. Closing comes from
 * dismiss or from that touch listener.
 */
package cn.norvevik.liveapp.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 选择文件夹的弹出面板：盖住 show 传入的区域，文件夹列表贴在底部，点列表上方的空白处关闭
 */
public class FolderSelectPanel implements AdapterView.OnItemClickListener {

    final Context context;
    final OnFolderSelectListener listener;
    /**
     * 弹出窗口的内容，铺满整个弹出区域
     */
    final View contentView;
    /**
     * 文件夹列表，位于 contentView 底部
     */
    final ListView rootView;
    final DisplayImageOptions displayOptions = ImageOptions.getDisplayOptions();
    PopupWindow popupWindow;
    /**
     * Read once in the constructor. The adapter and onItemClick both index into this list, so row
     * positions stay in step only while it is not replaced.
     */
    List<ImageBucket> folders;

    public FolderSelectPanel(Context context, OnFolderSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Inflated with no parent, so the root's own layout params are not applied; the width and
        // height given to the popup in show decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_folder_select_panel, null);
        rootView = (ListView) contentView.findViewById(R.id.folder_list);
        // 扫描结果已由 SelectImagePresenter 取得，这里不再重新扫描
        folders = FolderManager.getInstance().getBuckets(false);
        rootView.setAdapter(new FolderAdapter());
        rootView.setOnItemClickListener(this);
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }

    /**
     * 在 parent 所在的位置弹出，大小与 parent 相同
     */
    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int width = parent.getWidth();
        int height = parent.getHeight();
        // Focusable, so the popup takes key events. Together with the non-null background on the
        // next line, this lets Back close it.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0], location[1]);
        // 列表布局完成后再限制高度
        rootView.post(new PanelResizeRunnable(this, width, height, location[1]));
    }

    public void dismiss() {
        // Before the first show there is no popup, so this does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position is the list row. It matches the index in folders because the adapter reads
            // the same list and the list has no header rows.
            listener.onFolderSelect(this, folders.get(position), position);
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders == null ? 0 : folders.size();
        }

        @Override
        public ImageBucket getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when there is no view to recycle. Recycled rows get every
                // field rewritten below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folder_select, parent, false);
            }
            ImageBucket folder = getItem(position);
            ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.bucketName);
            ((TextView) convertView.findViewById(R.id.folder_count)).setText(context.getString(R.string.folder_image_count, folder.imageCount));
            // 封面为文件夹的第一张图片
            ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
            ImageItem first = folder.imageList.get(0);
            String path = first.thumbnailPath != null ? first.thumbnailPath : first.imagePath;
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), cover, displayOptions);
            return convertView;
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelect(FolderSelectPanel panel, ImageBucket folder, int position);
    }
}
