/*
 * Shows a short-lived text popup beside an anchor view and closes it after three seconds with a
 * posted DismissPopupRunnable. The label is measured before the PopupWindow is built, so its size
 * can place the popup left of the anchor and centred on it vertically. The window is returned so
 * callers can dismiss it sooner.
 */
package cn.norvevik.liveapp.make.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;

public class BackgroundMusicTip {

    public static PopupWindow show(View view) {
        TextView label = new TextView(view.getContext());
        label.setText("更换背景音乐");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(R.drawable.music_notice_bg);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DisplayUtils.dpToPx(view.getContext(), 8);
        // The right padding is twice the others, for example 16dp on the right against 8dp on the
        // other sides.
        label.setPadding(padding, padding, padding * 2, padding);

        // measure 文本内容
        label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        PopupWindow popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // showAsDropDown starts at the anchor's bottom-left corner. The x offset moves the popup
        // left by its own width plus 4dp, and the y offset lines up the centres: with an anchor
        // 100px tall and a label 40px tall, the popup top is 70px above the anchor's bottom.
        popup.showAsDropDown(view, -label.getMeasuredWidth() - DisplayUtils.dpToPx(view.getContext(), 4),
                             -view.getHeight() / 2 - label.getMeasuredHeight() / 2);

        // 提示时间是 3 秒
        popup.getContentView().postDelayed(new DismissPopupRunnable(popup), 3000);

        return popup;
    }

}
