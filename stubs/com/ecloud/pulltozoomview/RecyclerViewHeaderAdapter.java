/*
 * Stand-in for pullzoomview's RecyclerViewHeaderAdapter, which the served 1.0.0 AAR lacks: a
 * RecyclerView.Adapter that shows a header row (view type 0) at position 0 before the subclass's
 * items while it has a header view. Subclasses give the item count, create item holders and bind
 * items by item index (the adapter position, less one while the header row is there).
 * PullToZoomRecyclerViewEx hands it its header view, and takes it back while the header is hidden.
 */
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class RecyclerViewHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_CONTENT = 1;

    private final Context context;

    private View headerView;

    public RecyclerViewHeaderAdapter(Context context) {
        this.context = context;
    }

    /** A null view drops the header row, so the items start at position 0. */
    void setHeaderView(View headerView) {
        if (this.headerView != headerView) {
            this.headerView = headerView;
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    /** Number of items, the header not counted. */
    public abstract int getCount();

    public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType);

    /** Binds the item at this item index (0 is the first item row). */
    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getCount() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header view moves into whichever holder is bound, so each holder gets its own
            // frame and the header is never a direct child of the RecyclerView.
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(frame);
        }
        return onCreateContentView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (headerView != null && headerView.getParent() != frame) {
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                frame.addView(headerView);
            }
        } else {
            onBindView(holder, position - headerCount());
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
