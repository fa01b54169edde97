/*
 * Shifts the activity's input tool pane down by its own current height; for example, a pane 400
 * high gets translationY 400.
 */
package cn.norvevik.liveapp.make;

class PaneHideRunnable implements Runnable {
    final MakerActivity activity;

    PaneHideRunnable(MakerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.inputToolLayout.getPane().setTranslationY
                (activity.inputToolLayout
                        .getPane().getHeight());
    }
}
