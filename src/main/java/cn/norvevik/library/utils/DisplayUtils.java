/*
 * Converts density-independent pixels to whole screen pixels using the context's display metrics.
 */
package cn.norvevik.library.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸单位换算
 */
public class DisplayUtils {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dpToPx(final Context context, final float dp) {
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // Adding 0.5 before the int cast rounds to nearest for non-negative values; for example,
        // 2dp at density 1.75 is 3.5px and becomes 4.
        return (int) (px + 0.5f);
    }

    /**
     * 同 dpToPx
     */
    public static int dp2px(final Context context, final float dp) {
        return dpToPx(context, dp);
    }
}
