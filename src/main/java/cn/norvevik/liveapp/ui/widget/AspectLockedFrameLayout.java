/*
 * A FrameLayout that locks its height to its width times aspectRatio, or derives the width from
 * the height when the parent gives a width of zero. The ratio comes from XML or from
 * setAspectRatio. With a ratio of 0, or with portraitOnly set outside portrait, it measures like a
 * plain FrameLayout.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.R;

/**
 * 宽高按比例调整的FrameLayout
 */
public class AspectLockedFrameLayout extends FrameLayout {
    /**
     * Height divided by width; 0 turns the lock off.
     */
    private double aspectRatio = 0;
    /**
     * When true, padding is left out of the ratio and added back around the content.
     */
    private boolean includePadding = true;
    private boolean portraitOnly = false;

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.AspectLockedFrameLayout, 0, 0);

        // Styleable indices 2, 0 and 1 hold the ratio and the two flags; the defaults leave the
        // lock off.
        aspectRatio = typedArray.getFloat(2, 0);
        includePadding = typedArray.getBoolean(0, true);
        portraitOnly = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    public void setAspectRatio(double ratio) {
        aspectRatio = ratio;
        // A new layout pass is needed for the new ratio to take effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double targetAspectRatio = aspectRatio;
        if (portraitOnly && getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_PORTRAIT){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else if (targetAspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Both sizes are zero when the specs carry no size, as inside scroll containers, and
            // then nothing is left to scale from.
            if (parentWidth == 0 && parentHeight == 0) {
                throw new IllegalArgumentException(
                        "Both width and height cannot be zero -- watch out for scrollable containers");
            }

            int paddingH = 0;
            int paddingV = 0;
            if (includePadding) {
                paddingH = getPaddingLeft() + getPaddingRight();
                paddingV = getPaddingTop() + getPaddingBottom();
            }

            // Example with ratio 0.75, parentWidth 440 and 20 px padding on each side: width 400,
            // height (int)(400*0.75+0.5) = 300.
            int width = parentWidth == 0 ? (int) ((parentHeight - paddingV)
                    / targetAspectRatio + 0.5) : parentWidth - paddingH;
            int height = parentWidth == 0 ? parentHeight - paddingV : (int) ((parentWidth - paddingH)
                    * targetAspectRatio + 0.5);

            // EXACTLY specs fix the size at content plus padding, 440 by 340 in that example.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width + paddingH, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height + paddingV, MeasureSpec.EXACTLY));
        }
    }
}
