/*
 * Debounced click handler that forwards a click, with its view, to
 * MakerActivity.onMusicButtonClick; the base class drops rapid repeat clicks.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MakerMusicClickListener extends DebouncingOnClickListener {
    final MakerActivity$$ViewBinder binder;
    final MakerActivity activity;

    MakerMusicClickListener(MakerActivity$$ViewBinder binder, MakerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onMusicButtonClick(view);
    }
}
