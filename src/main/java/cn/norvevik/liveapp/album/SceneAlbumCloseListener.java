/*
 * Butter Knife click binding for SceneAlbumActivity's close control: the debouncing base class
 * filters rapid repeat taps, and each accepted click is forwarded to activity.onCloseClick.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneAlbumCloseListener extends DebouncingOnClickListener {
    final SceneAlbumActivity$$ViewBinder binder;
    final SceneAlbumActivity activity;

    SceneAlbumCloseListener(SceneAlbumActivity$$ViewBinder binder, SceneAlbumActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onCloseClick(v);
    }
}
