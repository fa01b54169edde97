/*
 * View helpers for setting a background drawable and for changing a view's margins in place.
 */
package cn.norvevik.library.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 关于 View 的工具函数
 */
public class ViewUtils {

    public static void setBackground(final View view, final Drawable background) {
        view.setBackground(background);
    }

    /**
     * 只对布局参数为 MarginLayoutParams 的 view 生效，设置后重新布局
     */
    public static void setMargins(final View view, final int left, final int top, final int right, final int bottom) {
        // Params of another type, or a view that has no params yet, are left alone and the call
        // does nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // The params object is changed in place, so requestLayout is what makes the parent
            // measure and place the view again.
            view.requestLayout();
        }
    }
}
