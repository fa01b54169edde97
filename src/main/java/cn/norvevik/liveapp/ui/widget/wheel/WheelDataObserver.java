/*
 * Adapter observer that sends both data changes and invalidation to the wheel's onDataChanged, so
 * either one resets the offset and clamps the current item.
 */
package cn.norvevik.liveapp.ui.widget.wheel;

import android.database.DataSetObserver;

/**
 * Passes adapter data changes to its wheel.
 */
class WheelDataObserver extends DataSetObserver {
    final AbstractWheel wheel;

    WheelDataObserver(AbstractWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onChanged() {
        wheel.onDataChanged();
    }

    @Override
    public void onInvalidated() {
        wheel.onDataChanged();
    }
}
