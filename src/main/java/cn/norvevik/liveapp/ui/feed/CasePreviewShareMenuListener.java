/*
 * Forwards a tap on the preview screen's share-menu control to
 * CasePreviewActivity.onShareMenuClick. The ButterKnife DebouncingOnClickListener base drops
 * repeat taps within one main-thread pass.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CasePreviewShareMenuListener extends DebouncingOnClickListener {

    final CasePreviewActivity$$ViewBinder viewBinder;
    final CasePreviewActivity activity;

    CasePreviewShareMenuListener(CasePreviewActivity$$ViewBinder viewBinder,
                                 CasePreviewActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onShareMenuClick();
    }
}
