/*
 * Handles the reply to the first case-list request made by FeedPresenter.loadCaseList. A
 * successful, non-empty response goes to CaseInfo.replaceAll. The view is then given
 * CaseInfo.listValid() rather than the raw response list, so an error reply still shows the same
 * rows as before. Transport failures mark the view as failed and then go to the presenter's shared
 * error handling.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.GetCasesResponse;
import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.content.CaseInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CaseListLoadCallback implements Callback {

    final FeedPresenter presenter;

    CaseListLoadCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((GetCasesResponse) o, response);
    }

    public void handleResponse(GetCasesResponse responseFrame, Response response) {
        if (responseFrame != null && presenter.getView() != null) {
            ((BaseView) presenter.getView()).hideLoading();
            if (responseFrame.responseSuccess()) {
                // A successful reply with an empty or null list skips replaceAll, so
                // CaseInfo.listValid() returns what it did before.
                if (EmptyChecks.isListNotEmpty(responseFrame.caseInfos)) {
                    CaseInfo.replaceAll(responseFrame.caseInfos);
                }
            } else {
                ((BaseView) presenter.getView()).showPromptRes(R.string.prompt_load_more_feeds_failure);
            }
            if (presenter.getView() instanceof CaseListView) {
                List<CaseInfo> caseInfoList = CaseInfo.listValid();
                ((CaseListView) presenter.getView()).showCases(caseInfoList);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (presenter.getView() != null && presenter.getView() instanceof CaseListView) {
            ((CaseListView) presenter.getView()).setLoadFailed(true);
        }
        presenter.handleError(error);
    }
}
