/*
 * Draws each entry of a colour array as a filled circle centred in its wheel cell, with a grey
 * outline on top. The wheel widget calls getItemsCount and drawItem, while getItem and
 * indexOfColor map between positions and colour values. One Paint is shared by every draw call, so
 * each call resets its style, colour and stroke width before drawing.
 */
package cn.norvevik.liveapp.ui.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Wheel adapter over a fixed list of colours, each drawn as a round swatch. The current swatch is
 * larger and ringed in grey.
 */
public class ColorWheelAdapter extends AbstractWheelAdapter {

    private final int[] colors;
    private final float ringWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelAdapter(Context context, int[] colors) {
        this.colors = colors;
        // Ring width is 2dp in pixels; at density 3 that is 6px for the current swatch and 3px for
        // the others.
        this.ringWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemsCount() {
        return colors.length;
    }

    /**
     * The colour at index.
     */
    public int getItem(int index) {
        // There is no bounds check: an index outside 0..getItemsCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    /**
     * Index of the first entry equal to color, or -1 when the list does not hold it.
     */
    public int indexOfColor(int color) {
        // A linear scan, so with duplicate colours the lowest index wins and a later duplicate is
        // never returned.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void drawItem(Canvas canvas, int index, RectF bounds, boolean current) {
        // Swatches fill 60% of the cell's shorter side, the current one 80%.
        float radius = Math.min(bounds.width(), bounds.height()) / 2 * (current ? 0.8f : 0.6f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[index]);
        // Example: a 90x60 cell gives radius 30*0.8 = 24 for the current item and 18 otherwise;
        // the fill is drawn before the stroke so the ring sits over the swatch edge.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        // A ring keeps white and very light swatches visible on a light panel.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(current ? ringWidth : ringWidth / 2);
        paint.setColor(current ? Color.GRAY : Color.LTGRAY);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }
}
