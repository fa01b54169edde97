/*
 * A RecyclerView that wraps whatever adapter it is given in an inner adapter, placing header views
 * before the wrapped rows and one footer view after them. Headers live in a SparseArray keyed
 * 0..n-1, which must match their adapter positions because getItemViewType records the position
 * that onCreateViewHolder then looks up. setAdapter installs a default footer holding a text label
 * and a LoadView. When scrolling stops at the last row, onScrollStateChanged shows the spinner and
 * calls the load listener once. updateNoMoreState must be called after each load to clear the
 * loading flag and decide whether the "no more" text shows.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;

public class MyRecyclerView extends RecyclerView {

    /**
     * Header and footer types are negative values returned by getItemViewType for rows outside the
     * wrapped adapter's range.
     */
    public final static int ITEM_TYPE_HEADER = -10;

    public final static int ITEM_TYPE_FOOTER = -20;

    public static final int ITEM_TYPE_LOAD_MORE =  -3;


    /**
     * 头部数据集合
     */
    private SparseArray<View> headerViews = new SparseArray<View>();

    /**
     * 尾部数据集合
     */
    private SparseArray<View> footerViews = new SparseArray<View>();

    /**
     * 包装adapter
     */
    Adapter wrapperAdapter;

    /**
     * True from the moment onLoadMore is fired until updateNoMoreState runs, so repeated idle
     * scroll events do not fire it again.
     */
    private boolean isLoading = false;
    private OnLoadDataListener loadDataListener;

    /**
     * Page length used by updateNoMoreState to guess whether the last load returned a short page.
     */
    private int pageSize = 10;

    private LoadView loadView;
    private TextView footerTextView;
    private boolean loadMoreEnable;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //去掉溢出效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 添加一个头部
     *
     * @param view
     */
    public void addHeaderView(View view) {

        // The new header takes key size(), appending it after the existing ones; after the put its
        // position is size() - 1, which is the value reported as inserted.
        headerViews.put(headerViews.size(), view);

        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public View getHeaderView(int key){
        return headerViews.get(key);
    }

    public void removeHeaderView(int key){
        // SparseArray.remove leaves a gap in the keys, so the remaining headers are copied in
        // order into keys 0..n-1. Example: keys {0,1,2} minus 1 become {0,1} holding the old 0 and
        // 2.
        headerViews.remove(key);
        SparseArray<View> reindexed = new SparseArray<View>();
        for (int i = 0; i < headerViews.size(); i++) {
            reindexed.put(i, headerViews.valueAt(i));
        }
        headerViews = reindexed;
        wrapperAdapter.notifyItemRemoved(key);
    }

    /**
     * 添加一个尾部
     *
     * @param view
     */
    public void addFooterView(View view) {

        // The footer slot is single: a second call overwrites key 0, and the adapter is told the
        // old row at that position was removed before the new one is inserted.
        boolean replacing = footerViews.get(0) != null;
        footerViews.put(0, view);

        if (wrapperAdapter != null) {
            // The footer sits right after all headers and wrapped rows. Example: 2 headers and 5
            // items put it at position 7.
            int position = headerViews.size() + ((WrapperAdapter) wrapperAdapter).getWrappedItemCount();
            if (replacing) {
                wrapperAdapter.notifyItemRemoved(position);
            }
            wrapperAdapter.notifyItemInserted(position);
        }

    }

    public void removeFooterView(int key){
        footerViews.remove(key);
        // The footer position is headers plus wrapped rows plus the removed key.
        wrapperAdapter.notifyItemRemoved(headerViews.size() + ((WrapperAdapter) wrapperAdapter).getWrappedItemCount() + key);
    }

    public void addHeaderAndHideLoad(View view) {
        setLoadViewVisibility(false);
        addHeaderView(view);
    }

    public static interface OnLoadDataListener {
        public void onLoadMore();
    }

    public void setLoadDataListener(OnLoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadViewVisibility(boolean visible) {
        if(loadView != null) loadView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Ends a load: clears the loading flag, hides the spinner, then shows the "no more" text only
     * when the item count is not a multiple of pageSize. Example with pageSize 10: 25 items gives
     * remainder 5, so the text shows; 20 items or 0 items hides it, because a full page may still
     * have more after it.
     */
    public void updateNoMoreState() {
        isLoading = false;
        footerTextView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        int adapterItemCount = ((WrapperAdapter) wrapperAdapter).getWrappedItemCount();
        Logger.log("adapterItemCount=" + adapterItemCount);
        if(adapterItemCount > 0 && adapterItemCount % pageSize != 0) {
            footerTextView.setText("没有更多了");
        } else {
            footerTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A default footer is inflated only when none has been added, and its label and LoadView
        // references are kept for the load-more and no-more states.
        if(footerViews.size() == 0) {
            View defaultFooter = getDefaultFooter();
            footerViews.put(0, defaultFooter);
            footerTextView = (TextView) defaultFooter.findViewById(R.id.loadTextView);
            loadView = (LoadView) defaultFooter.findViewById(R.id.loadLayout);
        }
        setLoadViewVisibility(false);
        // The RecyclerView itself only ever sees the wrapper; the caller's adapter is reached
        // through it.
        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        this.wrapperAdapter = wrapperAdapter;
    }

    private View getDefaultFooter() {
        return LayoutInflater.from(getContext()).inflate(R.layout.mine_list_footview, null, false);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {

            final GridLayoutManager gridManager = ((GridLayoutManager) layout);

            // Grid layouts get a span lookup built from this view and the manager.
            gridManager.setSpanSizeLookup(new GridSpanLookup(this, gridManager));

            requestLayout();

        } else if (layout instanceof StaggeredGridLayoutManager) {

            // Walks only the leading header rows, using child index as position, and stops at the
            // first non-header row. With no adapter yet, or rows not laid out yet, nothing is set.
            for (int i = 0; wrapperAdapter != null && i < wrapperAdapter.getItemCount(); i++) {
                if (((WrapperAdapter) wrapperAdapter).isHeaderPosition(i) && getChildAt(i) != null) {
                    View v = getChildAt(i);
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
                    params.setFullSpan(true);
                    v.requestLayout();
                } else
                    break;
            }

        }
        super.setLayoutManager(layout);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 0: scrolling has stopped
        if (state == 0) {
            if (null != loadDataListener) {
                if (!isLoading && loadMoreEnable) {
                    // Because the wrapper counts the footer, reaching getItemCount() - 1 means the
                    // footer row is visible. Example: 2 headers, 10 items and 1 footer give 13
                    // rows, so loading starts once position 12 is visible.
                    int lastVisiblePosition = getLastVisiblePosition();
                    if (getLayoutManager().getChildCount() > 0 && lastVisiblePosition >= getLayoutManager().getItemCount() - 1) {
                        setLoadViewVisibility(true);
                        footerTextView.setVisibility(View.GONE);
                        loadView.setVisibility(View.VISIBLE);
                        isLoading = true;
                        loadDataListener.onLoadMore();
                    }
                }
            }
        }
    }

    /**
     * Staggered grids report one last-visible position per span, so the largest is taken, e.g. [7,
     * 9] gives 9. Any other manager is cast to LinearLayoutManager, which GridLayoutManager
     * extends.
     */
    private int getLastVisiblePosition() {
        int lastVisiblePosition = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] position = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(position);
            lastVisiblePosition = position[0];
            for (int value : position) {
                if (value > lastVisiblePosition) {
                    lastVisiblePosition = value;
                }
            }
        } else {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisiblePosition;
    }

    /**
     * 包装Adapter
     */
    class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter wrappedAdapter;

        /**
         * Set by getItemViewType(int) just before a header holder is created. This relies on the type lookup
         * running for the same position right before creation.
         */
        private int currentPosition = 0;

        public WrapperAdapter(RecyclerView.Adapter adapter) {
            wrappedAdapter = adapter;
        }

        /**
         * Header rows are [0, headerCount). Footer rows are the last footerCount rows. Example: 2
         * headers, 5 items and 1 footer give getItemCount() = 8, with headers at 0–1, items at 2–6 and the
         * footer at 7.
         */
        public boolean isHeaderPosition(int position) {
            return position >= 0
                    && position < headerViews.size();
        }
        /**
         * True for the last footerCount rows of the combined list.
         */
        public boolean isFooterPosition(int position) {
            return position < getItemCount() && position >= getItemCount() - footerViews.size();
        }

        public int getHeaderCount(){
            return headerViews.size();
        }
        public int getFooterCount(){
            return  footerViews.size();
        }

        public int getWrappedItemCount() {
            return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ITEM_TYPE_HEADER) {
                // currentPosition was set by the type lookup for this header's position, and it is
                // used as the key because header keys equal positions.
                View headerView = headerViews.get(currentPosition);
                if (getLayoutManager() instanceof LinearLayoutManager || getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Header and footer views get full-span staggered layout params so they
                    // stretch across every column in a staggered grid.
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    params.setFullSpan(true);
                    headerView.setLayoutParams(params);
                }
                FixedViewHolder fixedViewHolder = new FixedViewHolder(headerView);
                holder = fixedViewHolder;
            } else if (viewType == ITEM_TYPE_FOOTER) {
                if (getLayoutManager() instanceof LinearLayoutManager || getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    params.setFullSpan(true);
                    footerViews.get(0).setLayoutParams(params);
                }
                FixedViewHolder fixedViewHolder = new FixedViewHolder(footerViews.get(0));
                holder = fixedViewHolder;
            } else {
                holder = wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only wrapped rows are bound, shifted by the header count; header and footer rows
            // keep their fixed views. Example: with 2 headers, position 4 binds wrapped row 2.
            if (getHeaderCount() <= position && wrappedAdapter != null) {
                   int wrappedItemCount = getHeaderCount() + getWrappedItemCount();
                   if (wrappedItemCount > position) {
                       wrappedAdapter.onBindViewHolder(viewHolder, position - getHeaderCount());
                   }
            }
        }

        @Override
        public int getItemCount() {
            return wrappedAdapter != null ? (getHeaderCount() +getFooterCount() + wrappedAdapter.getItemCount())
                    : (getHeaderCount() +getFooterCount()) ;
        }

        @Override
        public int getItemViewType(int position) {

            int itemViewType;
            // Positions below the header count are headers, then come the wrapped adapter's own
            // types, and everything past them is the footer, which is also the case when there is
            // no wrapped adapter.
            if (position < getHeaderCount()) {

                currentPosition = position;
                itemViewType = ITEM_TYPE_HEADER;

            } else {
                if (wrappedAdapter != null) {
                    int adjPosition = position - getHeaderCount();
                    int adapterCount;
                    adapterCount = wrappedAdapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        itemViewType =  wrappedAdapter.getItemViewType(adjPosition);
                    } else{
                        itemViewType = ITEM_TYPE_FOOTER;
                    }

                } else {
                    itemViewType = ITEM_TYPE_FOOTER;
                }

            }

            return itemViewType;
        }

        @Override
        public long getItemId(int position) {
            int headerCount = getHeaderCount();
            if (wrappedAdapter != null && position >= headerCount) {
                int adjPosition = position - headerCount;
                int adapterCount = wrappedAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
            // Header and footer rows return -1, the same value as RecyclerView.NO_ID.
            return -1;
        }

    }

    /**
     * Holds a header or footer view. It is marked not recyclable because each such row is a single
     * View instance that cannot be handed out to another holder.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
            this.setIsRecyclable(false);
        }
    }


}
