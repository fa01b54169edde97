/*
 * Abstract BaseAdapter over a list of items. Subclasses supply one layout id and fill each row in
 * convert by position. getView gets a ViewHolder that reuses a recycled row when one is given and
 * otherwise inflates the layout. The clear, setItems and removal methods change the list and call
 * notifyDataSetChanged so the list view redraws.
 */
package cn.norvevik.liveapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的Adapter
 */
public abstract class CommonAdapter2<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder viewHolder, int position);

    public CommonAdapter2(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public CommonAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<T>();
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
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = createViewHolder(position, convertView, parent);
        convert(viewHolder, position);
        return viewHolder.getConvertView();
    }

    private ViewHolder createViewHolder(int position, View convertView,
                                        ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, getLayoutId(), position);
        return viewHolder;
    }

    /**
     * 清空列表
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置所有item
     */
    public void setItems(List<T> items) {
        // setItems copies the new contents into the existing list instead of swapping the
        // reference. A list handed to the constructor is therefore emptied and refilled in place.
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T t) {
        if (t != null) {
            items.remove(t);
            notifyDataSetChanged();
        }
    }

    /**
     * 从列表种删除对应的item
     */
    public void removeItemAt(int position) {
        // Out-of-range positions, e.g. -1 or items.size(), are ignored and cause no redraw.
        if ((items != null) && (position >= 0) && (position < items.size())) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }
}
