/*
 * Keeps the preview screen's title bar in step with the WebView. Once the user has navigated past
 * the first page, the page's own title wins. On the first page the case's detail title is
 * preferred, and the page title is used only as a fallback.
 */
package cn.norvevik.liveapp.ui.feed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.norvevik.library.utils.EmptyChecks;

class CasePreviewChromeClient extends WebChromeClient {

    final CasePreviewActivity activity;

    CasePreviewChromeClient(CasePreviewActivity activity) {
        this.activity = activity;
    }

    // 当接收到页面标题时修改当前活动Title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.titleView != null) {
            if (activity.webView.canGoBack()) {
                activity.titleView.setText(title);
            } else if (activity.caseModel != null
                    && activity.caseModel.caseDetail != null
                    && EmptyChecks.isStringNotEmpty(activity.caseModel.caseDetail.title)) {
                activity.titleView.setText(activity.caseModel.caseDetail.title);
            } else if (EmptyChecks.isCharSequenceEmpty((CharSequence) activity.titleView.getText().toString())) {
                activity.titleView.setText(title);
            }
        }
    }

}
