/*
 * Sends debounced clicks on the scene tool's confirm control to SceneToolLayout.sureClick,
 * forwarding the clicked view.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneSureClickListener extends DebouncingOnClickListener {
    final SceneToolLayout$$ViewBinder binder;
    final SceneToolLayout layout;


    SceneSureClickListener(SceneToolLayout$$ViewBinder binder, SceneToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // Quick repeat clicks are dropped before they reach this call.
        layout.sureClick(view);
    }
}
