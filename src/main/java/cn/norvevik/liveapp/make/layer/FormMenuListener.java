/*
 * Acts on the form's selected field from a popup menu: index 0 starts editing it, index 1 deletes
 * it and then unchecks the form; with selectedIndex at -1 both do nothing.
 */
package cn.norvevik.liveapp.make.layer;

import cn.norvevik.liveapp.make.widget.PopupMenu;

class FormMenuListener implements PopupMenu.ItemSelectedListener {
    final FormSceneLayout layout;

    FormMenuListener(FormSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            if (-1 != layout.selectedIndex) {
                layout.startFieldEdit();
            }
        } else if (index == 1) {
            if (-1 != layout.selectedIndex) {
                layout.deleteField(layout.selectedIndex);
                layout.setChecked(false);
            }
        }
    }
}
