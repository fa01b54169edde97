/*
 * Butter Knife click binding for OriginImageActivity's close control: the debouncing base class
 * filters rapid repeat taps, and each accepted click is forwarded to activity.onCloseClick.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OriginImageCloseListener extends DebouncingOnClickListener {
    final OriginImageActivity$$ViewBinder binder;
    final OriginImageActivity activity;

    OriginImageCloseListener(OriginImageActivity$$ViewBinder binder, OriginImageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onCloseClick(v);
    }
}
