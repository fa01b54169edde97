/*
 * Row holder for list adapters. It inflates a layout once and tags the root view with itself, so a
 * recycled row yields the same holder. It also caches child views by id, so later lookups skip
 * findViewById. Each setter finds a child, sets text, an image or a URL loaded through Universal
 * Image Loader, and returns the holder for chaining.
 */
package cn.norvevik.liveapp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {
    private final SparseArray<View> views;
    private View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // attachToRoot is false because the list attaches the row itself. The parent is passed so
        // the row gets proper layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 获取ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // A non-null convertView is assumed to have been made here, because its tag is cast to
            // ViewHolder. The stored position stays the one from first inflation.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 查找View
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id is cached as null, and a null entry reads the same as an absent one, so
            // that id is searched again on every call.
            views.put(viewId, view);
        }
        // This is an unchecked cast: a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 加载图片
     */
    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView view = findView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
