/*
 * Sends debounced clicks on the menu tool's gen control to MenuToolLayout.onGenMenuClick, dropping
 * quick repeat clicks. The clicked view is not forwarded.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuGenClickListener extends DebouncingOnClickListener {
    final MenuToolLayout$$ViewBinder binder;
    final MenuToolLayout layout;

    MenuGenClickListener(MenuToolLayout$$ViewBinder binder, MenuToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        layout.onGenMenuClick();
    }
}
