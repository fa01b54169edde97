/*
 * Handles the reply to FeedPresenter.loadCaseDetail, which asks for cases by a single id. Unlike
 * the first load, a successful reply's caseInfos go straight to the view's appendCases without
 * passing through CaseInfo. A failed request marks the view as failed before the presenter's error
 * handling runs.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.GetCasesResponse;
import cn.norvevik.liveapp.ui.base.BaseView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CaseListRefreshCallback implements Callback {

    final FeedPresenter presenter;

    CaseListRefreshCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((GetCasesResponse) o, response);
    }

    public void handleResponse(GetCasesResponse responseFrame, Response response) {
        if (responseFrame != null && presenter.getView() != null) {
            ((BaseView) presenter.getView()).hideLoading();
            // The view is cast here without an instanceof check, so the presenter's view must
            // implement CaseListView whenever this callback is used.
            if (responseFrame.responseSuccess()) {
                ((CaseListView) presenter.getView()).appendCases(responseFrame.caseInfos);
            } else {
                ((BaseView) presenter.getView()).showPromptRes(R.string.prompt_load_more_feeds_failure);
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
