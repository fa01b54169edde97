/*
 * A frame layout that tracks the soft keyboard by watching the window's visible frame. The
 * constructor switches the host Activity's window to adjust-resize with the keyboard initially
 * hidden and registers a GlobalLayoutListener that is handed this layout. checkKeyboardState
 * compares the visible height with the root view height to set keyboardShown and notify an
 * InputMethodListener. onSizeChanged records a one-time content height from a large size jump, and
 * from then on onMeasure pins the layout to that height.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.Logger;

/**
 * 检测当前输入法状态的布局
 */
public class InputMethodLayout  extends FrameLayout {

    private InputMethodListener inputMethodListener;

    /**
     * Visible frame height from the previous check; it stays 0 until the first check completes,
     * which keeps the hidden callback from firing on that first pass.
     */
    private int lastVisibleHeight;
    private boolean keyboardShown;
    /**
     * The visible height recorded the last time the gap below the visible frame was at most the
     * 48dp threshold.
     */
    private int maxUsableHeight;
    /**
     * Stays 0 until onSizeChanged sees a growth larger than half of maxUsableHeight, and is never
     * changed after that.
     */
    private int contentHeight;

    InputMethodManager inputMethodManager;

    public InputMethodLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public InputMethodLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        if (!isInEditMode()) {
            // Skipped in the layout editor preview, where the context cannot be cast to Activity.
            Window window = ((Activity) getContext()).getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
        // Fetched from the application context, so the manager does not hold a reference to the
        // Activity.
        inputMethodManager = (InputMethodManager)context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setInputMethodListener(InputMethodListener listener) {
        inputMethodListener = listener;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void showKeyboard() {
        if (!keyboardShown) {
            // toggleSoftInput flips the current state, so the keyboardShown guard keeps a show
            // request from closing an open keyboard; hideKeyboard is guarded the same way.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboard() {
        if (keyboardShown) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Positive when the layout grows. While maxUsableHeight is still 0, any growth qualifies.
        // With maxUsableHeight 1800, growing from 0 to 1800 gives diff 1800 > 900 and sets
        // contentHeight, while growing from 1000 to 1800 gives 800 and does not.
        int diff = h - oldh;

        Logger.debug("onSizeChanged diff:" + diff);

        if (contentHeight == 0 && diff > (maxUsableHeight / 2)) {
            contentHeight = diff;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // An EXACTLY spec at contentHeight ignores the parent's height, so a window resized
            // for the keyboard does not shrink this layout.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Takes no action unless the visible height changed since the last call, and stores the new
     * height at the end for the next comparison.
     */
    final void checkKeyboardState() {
        Rect rect = new Rect();

        getWindowVisibleDisplayFrame(rect);

        int visibleHeight = rect.bottom - rect.top;

        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int rootViewHeight = getRootView().getHeight();
        float density = getResources().getDisplayMetrics().density;
        // 96 / 2 = 48dp converted to pixels and rounded, so at density 3.0 the threshold is 144
        // px.
        int heightThreshold = (int)(96.f / 2 * density + 0.5); // 48dp

        // 底部导航栏高度不超过阈值时记录最大可用高度
        if (rootViewHeight - rect.bottom <= heightThreshold && maxUsableHeight != visibleHeight) {
            maxUsableHeight = visibleHeight;
            Logger.debug("maxUsableHeight:" + maxUsableHeight);
        }
        // 输入法键盘是否显示
        if (rootViewHeight - visibleHeight > rootViewHeight / 3) {
            // Shown means the hidden area exceeds a third of the root height: with root 1920 and
            // visible 1100, 820 > 640. The value passed is visibleHeight - maxUsableHeight, for
            // example 1100 - 1800 = -700.
            keyboardShown = true;
            if (inputMethodListener != null) {
                inputMethodListener.onKeyboardShown(visibleHeight - maxUsableHeight);
            }
        } else if(maxUsableHeight == visibleHeight && lastVisibleHeight != 0) {
            // Hidden is reported only once the visible height returns exactly to maxUsableHeight,
            // never on the first check, and always with 0.
            keyboardShown = false;
            if (inputMethodListener != null) {
                inputMethodListener.onKeyboardHidden(0);
            }
        }
        lastVisibleHeight = visibleHeight;
    }


    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface InputMethodListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
