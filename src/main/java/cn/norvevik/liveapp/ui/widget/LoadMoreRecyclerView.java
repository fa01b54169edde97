/*
 * A RecyclerView that passes each scroll delta to an optional OnLoadMoreListener, set through
 * setOnLoadMoreListener. The listener is cleared when the view is detached from the window, so it
 * must be set again after a reattachment.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecyclerView extends RecyclerView {

    OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initListeners();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolls that happen while no listener is set are dropped.
                    if (loadMoreListener != null) {
                        loadMoreListener.onScrolled(dx, dy);
                    }
                }
            }
        );
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The reference is dropped on detach, so a detached view no longer holds the listener.
        loadMoreListener = null;
        super.onDetachedFromWindow();
    }

    public interface OnLoadMoreListener {
        void onScrolled(int dx, int dy);
    }
}
