/*
 * Click handler for the second option that reports the cloud-image choice to the panel's listener.
 * Unlike the first option, it leaves the panel open.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {

    final SelectImageMenuPanel panel;

    SecondOptionClickListener(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onCloudImageSelected(panel);
        }
    }
}
