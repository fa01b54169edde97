/*
 * Sends debounced clicks on the menu tool's scene control to MenuToolLayout.onSceneMenuClick,
 * dropping quick repeat clicks. The clicked view is not forwarded.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuSceneClickListener extends DebouncingOnClickListener {
    final MenuToolLayout$$ViewBinder binder;
    final MenuToolLayout layout;

    MenuSceneClickListener(MenuToolLayout$$ViewBinder binder, MenuToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        layout.onSceneMenuClick();
    }
}
