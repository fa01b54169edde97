/*
 * Base adapter for the wheels: subclasses give the item count and draw each item into the cell
 * bounds the wheel passes in. notifyDataChanged tells every registered wheel, through
 * DataSetObservable, to reset its offset and clamp its current item.
 */
package cn.norvevik.liveapp.ui.widget.wheel.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Supplies a wheel with its item count and draws each item into the cell the wheel gives it.
 */
public abstract class AbstractWheelAdapter {

    /**
     * Holds the wheels' observers; a wheel registers here when given this adapter and unregisters
     * when it gets another one.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getItemsCount();

    /**
     * Draws item index centred in bounds. current is true for the item at the wheel's centre.
     */
    public abstract void drawItem(Canvas canvas, int index, RectF bounds, boolean current);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Call after the items changed, so the wheels showing this adapter redraw and keep their
     * current item within the new count.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }
}
