/*
 * Deferred step that installs a PanelOutsideTouchListener on the panel's root view. The listener
 * reaches the panel through this runnable's panel field.
 */
package cn.norvevik.liveapp.make.widget;

class PanelTouchSetupRunnable implements Runnable {

    final SelectImageMenuPanel panel;

    PanelTouchSetupRunnable(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.getView().setOnTouchListener(new PanelOutsideTouchListener(this));
    }
}
