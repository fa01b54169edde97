/*
 * Passes debounced clicks on a scene row's delete control to that row's ViewHolder.onDeleteClick,
 * along with the clicked view.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneHolderDeleteClickListener extends DebouncingOnClickListener {
    final SceneToolLayout$SceneAdapter$ViewHolder$$ViewBinder binder;
    final SceneToolLayout.SceneAdapter.ViewHolder holder;

    SceneHolderDeleteClickListener(SceneToolLayout$SceneAdapter$ViewHolder$$ViewBinder binder, SceneToolLayout.SceneAdapter.ViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        // The holder is fixed when the listener is built, so every click reaches this one holder
        // object, whatever item it currently shows.
        holder.onDeleteClick(view);
    }
}
