/*
 * Slides the panel's menu container in from the panel's bottom edge up to its laid-out position.
 */
package cn.norvevik.liveapp.make.widget;

class PanelSlideInRunnable implements Runnable {

    final SelectImageMenuPanel panel;

    PanelSlideInRunnable(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // 展示！
        panel.menuContainer.setY(panel.getView().getHeight());
        // setY sets the translation that puts the container at the panel's bottom edge. Animating
        // translationY to 0 brings it back: with height 1000 and container top 700, the
        // translation goes from 300 to 0.
        panel.menuContainer.animate().translationY(0.0f).start();
    }
}
