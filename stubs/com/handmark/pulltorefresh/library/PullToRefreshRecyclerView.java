/*
 * Stand-in for PullToRefreshRecyclerView, which the served handmark pulltorefresh 2.1.1 lacks: a
 * PullToRefreshBase that wraps a vertical RecyclerView. A pull from the start is ready when the
 * list cannot scroll further up, a pull from the end when it cannot scroll further down. As in the
 * library's releases after 2.1.1, a refresh started from code (setRefreshing) tells the refresh
 * listener too.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() == State.MANUAL_REFRESHING) {
            Object listener = listener("mOnRefreshListener");
            Object listener2 = listener("mOnRefreshListener2");
            if (listener != null) {
                ((OnRefreshListener<RecyclerView>) listener).onRefresh(this);
            } else if (listener2 != null) {
                ((OnRefreshListener2<RecyclerView>) listener2).onPullDownToRefresh(this);
            }
        }
    }

    private Object listener(String name) {
        try {
            Field field = PullToRefreshBase.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !ViewCompat.canScrollVertically(getRefreshableView(), -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !ViewCompat.canScrollVertically(getRefreshableView(), 1);
    }
}
