/*
 * Abstract BaseAdapter bound to a layout id fixed at construction. getView obtains a ViewHolder
 * for the row, reusing a recycled view's holder when one is passed. It then hands that holder and
 * the item at the position to the subclass's convert.
 */
package cn.norvevik.liveapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表视图适配器
 */
public abstract class LayoutAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected final int layoutId;
    protected LayoutInflater inflater;

    public abstract void convert(ViewHolder viewHolder, T item);

    public LayoutAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = createViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    private ViewHolder createViewHolder(int position, View convertView,
                                        ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        return viewHolder;
    }

}
