/*
 * Handles the first popup choice by reporting onPageMenu with the layout through the layout's
 * listener, then closing the popup.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;
import android.widget.PopupWindow;

class MenuPopupFirstActionListener implements View.OnClickListener {
    final MenuToolLayout layout;
    final PopupWindow popup;

    MenuPopupFirstActionListener(MenuToolLayout layout, PopupWindow popup) {
        this.layout = layout;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // layout.listener is read at click time, so it must be non-null whenever this item can be
        // tapped.
        layout.listener.onPageMenu(layout);
        popup.dismiss();
    }
}
