/*
 * Forwards a back tap to CasePreviewActivity.onReturnBack. The ButterKnife
 * DebouncingOnClickListener base drops repeat taps that arrive before it re-enables itself on the
 * next main-thread pass.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CasePreviewBackListener extends DebouncingOnClickListener {

    final CasePreviewActivity$$ViewBinder viewBinder;
    final CasePreviewActivity activity;

    CasePreviewBackListener(CasePreviewActivity$$ViewBinder viewBinder,
                            CasePreviewActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onReturnBack();
    }
}
