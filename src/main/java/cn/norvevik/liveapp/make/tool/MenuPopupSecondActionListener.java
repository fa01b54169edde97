/*
 * Handles the second popup choice by reporting onTextMenu with the layout through the layout's
 * listener, then closing the popup.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;
import android.widget.PopupWindow;

class MenuPopupSecondActionListener implements View.OnClickListener {
    final MenuToolLayout layout;
    final PopupWindow popup;

    MenuPopupSecondActionListener(MenuToolLayout layout, PopupWindow popup) {
        this.layout = layout;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The report comes before dismiss, so if the listener throws, the popup stays open.
        layout.listener.onTextMenu(layout);
        popup.dismiss();
    }
}
