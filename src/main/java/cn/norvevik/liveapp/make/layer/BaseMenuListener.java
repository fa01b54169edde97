package cn.norvevik.liveapp.make.layer;

import cn.norvevik.liveapp.make.widget.PopupMenu;

class BaseMenuListener implements PopupMenu.ItemSelectedListener {
    final BaseImageSceneLayout layout;

    BaseMenuListener(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    /**
     * Edit mode is set before the index check, so any index enters it. 0 changes the image, 1
     * clips, 2 filters, and a null listener is skipped.
     */
    @Override
    public void onItemClick(int index) {
        layout.setInEditMode(true);
        if (index == 0) {
            if (null != layout.listener) {
                layout.listener.onSceneChanged(layout);
            }
        } else if (index == 1) {
            if (null != layout.listener) {
                layout.listener.onClipRequested(layout);
            }
        } else if (index == 2) {
            if (null != layout.listener) {
                layout.listener.onSceneTapped(layout);
            }
        }
    }
}
