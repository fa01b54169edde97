/*
 * Stretches the fragment's image while the pull-to-refresh header moves. Each reported offset sets
 * the height to the stored base height plus the offset, truncated, so a base of 300 plus an offset
 * of 45.7 gives 345.
 */
package cn.norvevik.liveapp.main.my;

import cn.norvevik.liveapp.ui.widget.refreshlayout.LiveappPtrHeader;
import cn.norvevik.liveapp.Logger;

class HeaderOffsetListener implements LiveappPtrHeader.PtrHeaderOffsetListener {

    final MyScenesFragment fragment;

    HeaderOffsetListener(MyScenesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(float offset) {
        Logger.verbose("offset=" + offset);
        // 缩放效果，高度增加偏移值并刷新
        fragment.imageLayoutParams.height = (int) (fragment.imageHeight + offset);
        // Reassigning the params requests a new layout, which is what makes the new height take
        // effect.
        fragment.imageView.setLayoutParams(fragment.imageLayoutParams);
    }
}
