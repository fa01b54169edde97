/*
 * Maps popup menu choices onto the button layout: index 0 opens the editor, index 1 reopens it,
 * and any other index does nothing.
 */
package cn.norvevik.liveapp.make.layer;

import cn.norvevik.liveapp.make.widget.PopupMenu;

class ButtonMenuListener implements PopupMenu.ItemSelectedListener {
    final ButtonSceneLayout layout;

    ButtonMenuListener(ButtonSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            layout.openEditor();
        } else if (index == 1) {
            layout.reopenEditor();
        }
    }
}
