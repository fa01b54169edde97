/*
 * Forwards page taps from HotPagerAdapter to the fragment, logging each first: image taps open the
 * preview and edit-button taps start the maker.
 */
package cn.norvevik.liveapp.main.hot;

import android.view.View;

import cn.norvevik.liveapp.Logger;

class HotPagerClickListener implements HotPagerAdapter.PageActionListener {
    final HotFragment fragment;

    HotPagerClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick() {
        Logger.debug("[onItemClick]");
        fragment.openPreview();
    }

    @Override
    public void onCreateClick(View view) {
        Logger.debug("[onCreateClick]");
        fragment.startMaker();
    }
}
