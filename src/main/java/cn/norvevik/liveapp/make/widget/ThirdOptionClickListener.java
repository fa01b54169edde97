/*
 * Click handler for the third option that reports the scene-image choice to the panel's listener.
 * The panel stays open afterwards.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener {

    final SelectImageMenuPanel panel;

    ThirdOptionClickListener(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onSceneImageSelected(panel);
        }
    }
}
