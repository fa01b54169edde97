/*
 * Debounced click handler that forwards a click, with its view, to LongPageMakerActivity.close;
 * the base class drops rapid repeat clicks.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LongPageCloseClickListener extends DebouncingOnClickListener {
    final LongPageMakerActivity$$ViewBinder binder;
    final LongPageMakerActivity activity;

    LongPageCloseClickListener(LongPageMakerActivity$$ViewBinder binder, LongPageMakerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.close(view);
    }
}
