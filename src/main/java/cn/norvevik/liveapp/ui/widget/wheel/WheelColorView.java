/*
 * Horizontal wheel with seven cells, preferring 44 dp per cell and 44 dp across. An unconstrained
 * wheel therefore asks for 308 dp by 44 dp plus padding, and it draws no centre mark of its own.
 */
package cn.norvevik.liveapp.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal wheel of colour swatches, seven in view; meant for a ColorWheelAdapter, which marks
 * the centre swatch itself.
 */
public class WheelColorView extends AbstractWheel {

    /**
     * Display density, used to scale dp to px.
     */
    private final float density;

    public WheelColorView(Context context) {
        this(context, null);
    }

    public WheelColorView(Context context, AttributeSet attrs) {
        super(context, attrs, 7);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    protected int getPreferredItemSize() {
        return (int) (44 * density);
    }

    @Override
    protected int getPreferredCrossSize() {
        return (int) (44 * density);
    }
}
