/*
 * Base ViewGroup for one scene layer: it fills its FrameLayout parent and places each child at an
 * absolute left and top taken from SceneLayoutParams, sized by the child's own measurement.
 * Subclasses supply hit testing, tap handling, checked state, z-index and reset, which
 * SceneLayoutGroup uses to route taps between layers.
 */
package cn.norvevik.liveapp.make.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.Logger;

public abstract class SceneLayout extends ViewGroup {

    /**
     * Accepts only SceneLayoutParams.
     *
     * @return True if the params are SceneLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams( ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof SceneLayoutParams;
    }


    /**
     * Generate the default layout parameters.
     *
     * @return A SceneLayoutParams instance.
     */
    @Override
    protected  ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    protected SceneLayoutParams createLayoutParams() {
        return new SceneLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public abstract boolean hitTest(int x, int y);

    public abstract void onTap(int x, int y);

    public abstract boolean isChecked();

    public abstract void setChecked(boolean checked);

    public abstract View getCheckedView();

    public abstract int getZIndex();

    public abstract void reset();

    @Override
    public abstract boolean isInEditMode();

    public SceneLayout(Context context) {
        super(context);


        // Fills the parent FrameLayout so child offsets are relative to the whole scene.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Logger.debug("onMeasure width %s height %s", widthSize, heightSize);
        // A zero size in either dimension falls back to the default measurement; otherwise
        // children are measured against the given specs and this layout takes the full given size.
        if (widthSize == 0 || heightSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       Logger.debug("onLayout changed:"+changed);
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child must carry SceneLayoutParams for this cast; its margins are ignored, and
            // only left, top and measured size set its bounds.
            SceneLayoutParams params = (SceneLayoutParams) child.getLayoutParams();
            child.layout(params.left, params.top,
                    params.left+child.getMeasuredWidth(), params.top + child.getMeasuredHeight());

        }

    }


    /**
     * Absolute position of a child within its SceneLayout; the two-argument constructor leaves it
     * at 0, 0.
     */
    public static class SceneLayoutParams extends ViewGroup.MarginLayoutParams {
        public int left;
        public int top;

        public SceneLayoutParams(int width, int height) {
            super(width, height);
        }

        public SceneLayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }


}
