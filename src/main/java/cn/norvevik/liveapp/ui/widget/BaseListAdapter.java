/*
 * Keeps one list of items plus a loadingMore flag. While the flag is set there is one extra
 * position, equal to the item count, which holds the footer. getItemViewType, onCreateViewHolder
 * and onBindViewHolder route that position to the footer methods. The list is shared with the
 * caller and changed in place by showNextPage, so it must be mutable.
 */
package cn.norvevik.liveapp.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, with a load-more footer shown after the last item
 * between startLoadMore and finishLoadMore. Subclasses create and bind the item holders and the
 * footer holder.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Negative so it cannot clash with type 0, which every item gets.
     */
    private static final int TYPE_LOAD_MORE = -1;

    private List<T> list;
    private boolean loadingMore;

    /**
     * Keeps the given list itself, not a copy.
     */
    public BaseListAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateLoadMoreViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    public T getItem(int position) {
        // Only valid for item positions; the footer's position equals list.size() and is out of
        // range.
        return list.get(position);
    }

    /**
     * Replaces the whole list.
     */
    public void updateList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items after the current ones.
     */
    public void showNextPage(List<T> page) {
        // start is taken before addAll, so the inserted range begins at the old end. With 10 items
        // and a page of 5, positions 10 to 14 are reported, and a footer shown at 10 moves to 15.
        int start = list.size();
        list.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    /**
     * Shows the footer; does nothing while it is already shown.
     */
    public void startLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            // The footer sits at list.size(): with 10 items it is inserted at 10 and the count
            // becomes 11.
            notifyItemInserted(list.size());
        }
    }

    /**
     * Hides the footer; does nothing while it is not shown.
     */
    public void finishLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            // Reports removal at the current list.size(), which is right whether or not a page was
            // appended while the footer showed.
            notifyItemRemoved(list.size());
        }
    }

    /**
     * Ends loading the same way as finishLoadMore.
     */
    public void finishLoad() {
        finishLoadMore();
    }

    /**
     * True when position holds the footer.
     */
    public boolean isLoadMore(int position) {
        return loadingMore && position == list.size();
    }

    @Override
    public int getItemCount() {
        // Footer state and count move together, so every change to loadingMore must be paired with
        // an insert or remove notification, as above.
        return list.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMore(position) ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer gets TYPE_LOAD_MORE; every other type goes to the subclass.
        if (viewType == TYPE_LOAD_MORE) {
            return onCreateLoadMoreViewHolder(parent);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer has nothing to bind.
        if (!isLoadMore(position)) {
            onBindItemViewHolder(holder, position);
        }
    }
}
