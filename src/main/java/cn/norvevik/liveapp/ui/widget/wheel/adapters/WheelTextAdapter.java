/*
 * Renders wheel items as centred single-line text: subclasses supply getItemText, and drawItem
 * draws its toString() in the middle of the cell. One Paint keeps the alignment and size set at
 * construction. drawItem resets its colour on every call because the halved alpha of a non-current
 * item would otherwise carry over to the next item drawn.
 */
package cn.norvevik.liveapp.ui.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

/**
 * Wheel adapter that shows each item as one line of text. The current item is drawn in the text
 * colour, the others in the same colour at half alpha.
 */
public abstract class WheelTextAdapter extends AbstractWheelAdapter {

    protected final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.BLACK;

    protected WheelTextAdapter(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    /**
     * Text of the item at index; its toString() is drawn.
     */
    public abstract Object getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Size in sp.
     */
    public void setTextSize(int textSize) {
        // applyDimension scales by the display's scaled density, so the default 18sp becomes 54px
        // at a scale of 3.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void drawItem(Canvas canvas, int index, RectF bounds, boolean current) {
        Object text = getItemText(index);
        // A null text leaves the cell empty rather than drawing the word null.
        if (text == null) {
            return;
        }
        paint.setColor(textColor);
        if (!current) {
            // setColor has just restored the full alpha of textColor; for opaque black this halves
            // it to 127.
            paint.setAlpha(Color.alpha(textColor) / 2);
        }
        // The baseline is placed so the text's ascent and descent are centred on the cell.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative: with ascent -40 and descent 10 the baseline lands 15px below the
        // cell centre.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text.toString(), bounds.centerX(), baseline, paint);
    }
}
