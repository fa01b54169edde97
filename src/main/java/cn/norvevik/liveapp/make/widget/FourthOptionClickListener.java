/*
 * Click handler for the panel's fourth option. It reports cancellation to the panel's listener and
 * does not dismiss the panel itself.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

class FourthOptionClickListener implements View.OnClickListener {

    final SelectImageMenuPanel panel;

    FourthOptionClickListener(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onCancelSelected(panel);
        }
    }
}
