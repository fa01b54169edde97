/*
 * setItems rebuilds the items as TextViews in one horizontal container, and the same PopupWindow
 * is reused for every show. Both show methods turn their anchor into screen coordinates and hand
 * them to showAround. showAround measures the container, clamps it sideways and moves it below
 * when it would start above the screen's top. Item clicks go through MenuItemClickListener with
 * the item's index.
 */
package cn.norvevik.liveapp.make.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;

/**
 * 编辑菜单
 * A row of text items in a dark rounded bar, shown just above a view or a tapped point (below it
 * when there is no room above). Tapping an item reports its index and closes the menu; a touch
 * outside closes it and still reaches the views beneath.
 */
public class PopupMenu {

    private final Context context;
    ItemSelectedListener listener;
    PopupWindow popupWindow;
    private final LinearLayout container;

    public PopupMenu(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6222222"));
        background.setCornerRadius(DisplayUtils.dpToPx(context, 4));
        container.setBackgroundDrawable(background);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background is set so the popup can handle touches outside it and dismiss itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public PopupMenu setItems(String[] items, ItemSelectedListener listener) {
        return setItems(items, null, listener);
    }

    /**
     * enabled, when given, greys out and disables the items whose entry is false.
     */
    public PopupMenu setItems(String[] items, boolean[] enabled, ItemSelectedListener listener) {
        this.listener = listener;
        // Clearing first means each call replaces the items rather than adding to them.
        container.removeAllViews();
        int hPadding = DisplayUtils.dpToPx(context, 14);
        int vPadding = DisplayUtils.dpToPx(context, 10);
        for (int i = 0; i < items.length; i++) {
            // A divider goes before every item but the first, so n items get n - 1 dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        Math.max(1, DisplayUtils.dpToPx(context, 0.5f)), ViewGroup.LayoutParams.MATCH_PARENT);
                dividerParams.topMargin = vPadding;
                dividerParams.bottomMargin = vPadding;
                container.addView(divider, dividerParams);
            }
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(hPadding, vPadding, hPadding, vPadding);
            // Missing entries count as enabled. With enabled {true, false} and three items, items
            // 0 and 2 are active.
            boolean itemEnabled = enabled == null || i >= enabled.length || enabled[i];
            item.setTextColor(itemEnabled ? Color.WHITE : Color.GRAY);
            item.setEnabled(itemEnabled);
            if (itemEnabled) {
                // Passes i, the item's index; the dividers in the container do not shift it.
                item.setOnClickListener(new MenuItemClickListener(this, i));
            }
            container.addView(item);
        }
        return this;
    }

    public PopupMenu setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
        return this;
    }

    /**
     * Centred above anchor.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The menu goes above the anchor's top or below its bottom, and is kept within the full
        // screen width.
        showAround(anchor, location[0] + anchor.getWidth() / 2, location[1], location[1] + anchor.getHeight(),
                0, anchor.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Centred above clickPoint, given in group's coordinates, and kept within group's width. Without
     * a click point the menu goes above anchor.
     */
    public void show(View anchor, ViewGroup group, PointF clickPoint, PopupWindow.OnDismissListener dismissListener) {
        // Set before the null check, so it applies on both paths and replaces any listener given
        // earlier.
        popupWindow.setOnDismissListener(dismissListener);
        if (clickPoint == null) {
            show(anchor);
            return;
        }
        int[] location = new int[2];
        group.getLocationOnScreen(location);
        int x = location[0] + (int) clickPoint.x;
        int y = location[1] + (int) clickPoint.y;
        // A point has no height, so top and bottom are the same y, and x is kept within the
        // group's width on screen.
        showAround(anchor, x, y, y, location[0], location[0] + group.getWidth());
    }

    /**
     * Places the menu centred on centerX, above top or, without room there, below bottom; the
     * menu's left edge is kept within [minX, maxX - menu width]. All values are screen pixels.
     */
    private void showAround(View anchor, int centerX, int top, int bottom, int minX, int maxX) {
        // Unspecified specs give the container its natural size, because the popup has not laid it
        // out yet.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int gap = DisplayUtils.dpToPx(context, 4);

        int x = centerX - width / 2;
        // With minX 0, maxX 1080 and width 120: centerX 20 gives -40, which is raised to 0;
        // centerX 1060 gives 1000, which is cut to 960.
        x = Math.max(minX, Math.min(x, maxX - width));
        int y = top - height - gap;
        // Only the top screen edge is tested. The menu goes below whenever it would start above y
        // = 0.
        if (y < 0) {
            y = bottom + gap;
        }
        // If the popup is already showing, PopupWindow ignores this call and leaves it where it
        // was.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Hears which item was tapped, by index in the array given to setItems.
     */
    public interface ItemSelectedListener {

        void onItemClick(int index);
    }
}
