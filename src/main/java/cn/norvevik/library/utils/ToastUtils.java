/*
 * Shows short toasts from either a text string or a string resource id.
 */
package cn.norvevik.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示短时间的 Toast
 */
public class ToastUtils {

    public static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(final Context context, final int resId) {
        // This overload looks resId up in the context's resources, so an id that does not exist
        // throws instead of showing a number.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
