/*
 * Tracks whether the soft keyboard is shown by watching how much of the window stays visible, and
 * reports changes to an InputMethodListener. It can also pin its own height once a content height
 * is learned. The constructor puts the Activity window in adjust-resize mode with the keyboard
 * hidden at start and registers a global layout listener. checkKeyboardVisibility compares the
 * visible display frame with the root view height to update maxUsableHeight and the shown flag.
 * onSizeChanged records contentHeight from the first large growth, and onMeasure then forces that
 * exact height so later resizes no longer change the view's measured height.
 */
package cn.norvevik.liveapp.make.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.Logger;

public class InputMethodLayout extends FrameLayout {

    /**
     * Visible frame height from the previous check; it is zero until the first check, which blocks
     * a hidden report on that first pass.
     */
    private int visibleHeight;
    /**
     * Largest visible height seen while no keyboard-sized gap sits below the frame.
     */
    private int maxUsableHeight;
    InputMethodManager inputMethodManager;
    private boolean inputMethodShown;
    private InputMethodListener inputMethodListener;
    private int contentHeight;

    public InputMethodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMethodLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor; elsewhere the context must be an Activity, or the cast
        // fails.
        if (!isInEditMode()) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        }
        inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setInputMethodListener(InputMethodListener inputMethodListener) {
        this.inputMethodListener = inputMethodListener;
    }


    public int getContentHeight() {
        return contentHeight;
    }

    final void checkKeyboardVisibility() {

        Rect r = new Rect();

        getWindowVisibleDisplayFrame(r);
        final int currentVisibleHeight = r.bottom - r.top;
        if (currentVisibleHeight != visibleHeight) {

            final int screenHeight = getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // Gaps of up to 48dp count as no keyboard; at density 3.0 that is 144.5, truncated to
            // 144 px.
            int minKeyboardHeight = (int) (getResources().getDisplayMetrics().density * 48 + 0.5);
            if (keypadHeight <= minKeyboardHeight && maxUsableHeight != currentVisibleHeight) {
                maxUsableHeight = currentVisibleHeight;
                Logger.debug("maxUsableHeight:"+maxUsableHeight);
            }


            // The keyboard counts as shown when over a third of the root height is hidden: root
            // 1920 with visible 1000 hides 920, above 640. The diff passed is visible minus
            // maxUsableHeight, so it is negative, e.g. 1000 - 1800 = -800.
            if (screenHeight - currentVisibleHeight > screenHeight / 3) {
                // keyboard probably just became visible
                inputMethodShown = true;
                if (inputMethodListener != null) {
                    inputMethodListener.onKeyboardShown(currentVisibleHeight - maxUsableHeight);
                }
            } else if (maxUsableHeight == currentVisibleHeight && visibleHeight != 0) {
                // keyboard probably just became hidden
                inputMethodShown = false;
                if (inputMethodListener != null) {
                    inputMethodListener.onKeyboardHidden(0);
                }


            }

            // Updated only when the height changes, so repeated layouts with the same frame report
            // nothing.
            visibleHeight = currentVisibleHeight;
        }
    }

    public void showInputMethod() {
        // Both methods toggle, so they depend on inputMethodShown, which only
        // checkKeyboardVisibility updates, to pick the direction.
        if (!inputMethodShown) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }

    public void hideInputMethod() {
        if (inputMethodShown) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }



    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int deltaHeight = h - oldh;
        Logger.debug("onSizeChanged diff:"+deltaHeight);
        // Recorded once, from the first growth above half of maxUsableHeight; while
        // maxUsableHeight is still 0 any growth qualifies, e.g. a first size change from 0 to
        // 1700.
        if (contentHeight == 0 && deltaHeight > maxUsableHeight / 2) {
            contentHeight = deltaHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // fix the height to the recorded content height
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        Logger.debug("onMeasure:"+getMeasuredHeight());


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.debug("onLayout: changed %s left %s top %s right %s bottom %s", changed, left, top, right, bottom);

    }

    public interface InputMethodListener {
        public void onKeyboardShown(int diff);

        public void onKeyboardHidden(int diff);
    }
}
