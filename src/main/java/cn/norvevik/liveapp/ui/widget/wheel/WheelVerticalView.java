/*
 * Vertical wheel with five cells, preferring 40 dp per cell and 120 dp across, so an unconstrained
 * wheel asks for 120 by 200 dp plus padding. It overrides the centre hook to draw a line along
 * each edge of the middle cell.
 */
package cn.norvevik.liveapp.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Vertical wheel showing five items, the centre one between two thin lines.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint linePaint = new Paint();
    private final float density;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs, 5);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        // Line thickness of one dp, in px.
        linePaint.setStrokeWidth(density);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected int getPreferredItemSize() {
        return (int) (40 * density);
    }

    @Override
    protected int getPreferredCrossSize() {
        return (int) (120 * density);
    }

    @Override
    protected void drawCenterIndicator(Canvas canvas, RectF bounds) {
        // The lines follow the top and bottom of the fixed centre cell and span the padded width,
        // so they never move with the items.
        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, linePaint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, linePaint);
    }
}
