/*
 * Turns ScrollView scroll changes and touch events into listener callbacks. A touch down, seen in
 * onInterceptTouchEvent, records the start position and sets the first-scroll and dragging flags.
 * onScrollChanged passes each position with those flags and clears first-scroll after one report.
 * An up or cancel in onTouchEvent compares the final position with the start to pick the scroll
 * state. All tracking is skipped while no listener is set.
 */
package cn.norvevik.liveapp.ui.widget.observableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and touch gestures to an ObservableScrollListener.
 */
public class ObservableScrollView extends ScrollView {

    private ObservableScrollListener callbacks;
    /**
     * Scroll position at the last touch down, which the up or cancel compares against: a start of
     * 100 and an end of 250 gives UP.
     */
    private int startScrollY;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollListener listener) {
        callbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down passes through here even when a child goes on to take the gesture.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            startScrollY = getScrollY();
            callbacks.onScrollStart();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Any scrolling that goes on after the lift still reaches onScrollChanged, now
                    // with dragging false.
                    dragging = false;
                    firstScroll = false;
                    int scrollY = getScrollY();
                    ScrollState state = ScrollState.STOP;
                    if (scrollY > startScrollY) {
                        state = ScrollState.UP;
                    } else if (scrollY < startScrollY) {
                        state = ScrollState.DOWN;
                    }
                    callbacks.onScrollStateChanged(state);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
