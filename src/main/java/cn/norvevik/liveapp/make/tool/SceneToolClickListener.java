/*
 * Hides the scene tool on every click, with no debouncing, by calling SceneToolLayout.hide.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

class SceneToolClickListener implements View.OnClickListener {
    final SceneToolLayout layout;

    SceneToolClickListener(SceneToolLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.hide();
    }
}
