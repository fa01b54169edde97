/*
 * Called with the wheel and its centre item index before and after a change.
 */
package cn.norvevik.liveapp.ui.widget.wheel;

/**
 * Told each time the item at the centre of a wheel changes, also while the wheel is still being
 * dragged or flung.
 */
public interface WheelChangeListener {

    void onWheelChanged(AbstractWheel wheel, int oldValue, int newValue);
}
