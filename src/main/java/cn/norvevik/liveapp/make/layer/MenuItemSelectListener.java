package cn.norvevik.liveapp.make.layer;

import cn.norvevik.liveapp.make.widget.PopupMenu;

/**
 * Popup positions map in order to edit, style, font and delete. Any other position is ignored, so
 * reordering the menu items means changing this switch too.
 */
class MenuItemSelectListener implements PopupMenu.ItemSelectedListener {
    final TextSceneLayout layout;

    MenuItemSelectListener(TextSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                layout.listener.onEdit(layout);
                break;
            case 1:
                layout.listener.onStyle(layout);
                break;
            case 2:
                layout.listener.onFont(layout);
                break;
            case 3:
                layout.listener.onDelete(layout);
                break;
        }
    }
}
