/*
 * Butter Knife click binding for OriginImageActivity's confirm control: the debouncing base class
 * filters rapid repeat taps, and each accepted click is forwarded to activity.onOKClick.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OriginImageOkListener extends DebouncingOnClickListener {
    final OriginImageActivity$$ViewBinder binder;
    final OriginImageActivity activity;

    OriginImageOkListener(OriginImageActivity$$ViewBinder binder, OriginImageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onOKClick(v);
    }
}
