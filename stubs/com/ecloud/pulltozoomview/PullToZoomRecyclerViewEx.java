/*
 * Stand-in for pullzoomview's PullToZoomRecyclerViewEx, which the served 1.0.0 AAR lacks: the
 * served PullToZoomBase around a RecyclerView. The zoom view and the header view are stacked in a
 * header container that a RecyclerViewHeaderAdapter shows as its first row, unless the header is
 * hidden (then the adapter has no header row). Pulling down at the top of the list stretches the
 * container by the pull distance, and on release it eases back to its set height. With parallax
 * on, the container's content scrolls at a slower rate than the list.
 */
package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class PullToZoomRecyclerViewEx extends PullToZoomBase<RecyclerView> {

    private static final long SCALE_BACK_DURATION = 200L;
    private static final float PARALLAX_RATE = 0.65f;

    // No initializers: PullToZoomBase's constructor already calls into this class.
    private FrameLayout headerContainer;
    private RecyclerViewHeaderAdapter adapter;
    private int headerHeight;
    private ValueAnimator scalingAnimator;

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mRootView.getParent() == null) {
            addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRootView.addOnScrollListener(new ParallaxScrollListener());
    }

    private FrameLayout getHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new FrameLayout(getContext());
        }
        return headerContainer;
    }

    @Override
    protected RecyclerView createRootView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        updateHeaderView();
    }

    /**
     * Sets the layout manager and the adapter, which shows the header container as its first row
     * while the header is not hidden.
     */
    public void setAdapterAndLayoutManager(RecyclerViewHeaderAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        mRootView.setLayoutManager(layoutManager);
        adapter.setHeaderView(isHideHeader() ? null : getHeaderContainer());
        mRootView.setAdapter(adapter);
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderView = headerView;
            updateHeaderView();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    private void updateHeaderView() {
        FrameLayout container = getHeaderContainer();
        container.removeAllViews();
        if (mZoomView != null) {
            container.addView(mZoomView);
        }
        if (mHeaderView != null) {
            container.addView(mHeaderView);
        }
    }

    /** Sets the container's size; the height is the one it returns to after a pull. */
    public void setHeaderViewSize(int width, int height) {
        FrameLayout container = getHeaderContainer();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        container.setLayoutParams(lp);
        headerHeight = height;
    }

    @Override
    public void setHideHeader(boolean isHideHeader) {
        super.setHideHeader(isHideHeader);
        getHeaderContainer().setVisibility(isHideHeader ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            adapter.setHeaderView(isHideHeader ? null : getHeaderContainer());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerHeight == 0 && headerContainer != null) {
            headerHeight = headerContainer.getHeight();
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (scalingAnimator != null && scalingAnimator.isRunning()) {
            scalingAnimator.cancel();
        }
        setContainerHeight(Math.abs(newScrollValue) + headerHeight);
    }

    @Override
    protected void smoothScrollToTop() {
        if (scalingAnimator != null && scalingAnimator.isRunning()) {
            scalingAnimator.cancel();
        }
        int from = getHeaderContainer().getHeight();
        if (from <= headerHeight) {
            return;
        }
        scalingAnimator = ValueAnimator.ofInt(from, headerHeight);
        scalingAnimator.setDuration(SCALE_BACK_DURATION);
        scalingAnimator.setInterpolator(new DecelerateInterpolator());
        scalingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContainerHeight((Integer) animation.getAnimatedValue());
            }
        });
        scalingAnimator.start();
    }

    private void setContainerHeight(int height) {
        FrameLayout container = getHeaderContainer();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        container.setLayoutParams(lp);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !ViewCompat.canScrollVertically(mRootView, -1);
    }

    private class ParallaxScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mZoomView == null || isHideHeader() || !isPullToZoomEnabled() || !isParallax()) {
                return;
            }
            FrameLayout container = getHeaderContainer();
            View first = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
            int scrolledOff = first != null && recyclerView.getChildAdapterPosition(first) == 0 ? -first.getTop() : 0;
            if (scrolledOff > 0 && scrolledOff < headerHeight) {
                container.scrollTo(0, -(int) (PARALLAX_RATE * scrolledOff));
            } else if (container.getScrollY() != 0) {
                container.scrollTo(0, 0);
            }
        }
    }
}
