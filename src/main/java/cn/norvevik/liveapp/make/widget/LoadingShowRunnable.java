/*
 * Deferred call to showOver for the parent it was posted on. showOver itself skips a dismissed HUD
 * or a parent that has no window yet.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

/**
 * Shows a HUD once its parent has been attached.
 */
class LoadingShowRunnable implements Runnable {

    final LoadingHUD hud;
    final View parent;

    LoadingShowRunnable(LoadingHUD hud, View parent) {
        this.hud = hud;
        this.parent = parent;
    }

    @Override
    public void run() {
        hud.showOver(parent);
    }
}
