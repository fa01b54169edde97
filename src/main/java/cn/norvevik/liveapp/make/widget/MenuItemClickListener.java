/*
 * Click handler bound to one PopupMenu row by its index. It reports that index to the menu's
 * listener and then dismisses the menu's popup window.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final PopupMenu menu;
    final int position;

    MenuItemClickListener(PopupMenu menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // menu.listener is called without a check, so it must be set before any row can be
        // clicked.
        menu.listener.onItemClick(position);
        menu.popupWindow.dismiss();
    }
}
