/*
 * Click handler for a SelectImageMenuPanel's first option: it reports the phone-album choice to
 * the panel's listener and then closes the panel.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {

    final SelectImageMenuPanel panel;

    FirstOptionClickListener(SelectImageMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onMobileAlbumSelected(panel);
            // The dismissal sits inside the null check, so a click with no listener leaves the
            // panel open.
            panel.dismiss();
        }
    }
}
