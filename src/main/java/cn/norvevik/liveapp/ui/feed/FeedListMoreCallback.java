/*
 * Handles the reply to a next-page feed request from FeedPresenter.loadFeedListPage. A successful
 * reply's getMoreFeedListItems() result is appended to the view directly, without touching
 * FeedListItem. An error reply or a transport failure calls setHasMore(true), unlike the
 * first-page load, which sets false. An error reply also shows the load-more failure prompt.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.GetFeedListItemsResponse;
import cn.norvevik.liveapp.ui.base.BaseView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedListMoreCallback implements Callback {

    final FeedPresenter presenter;

    FeedListMoreCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((GetFeedListItemsResponse) o, response);
    }

    public void handleResponse(GetFeedListItemsResponse responseFrame, Response response) {
        if (presenter.getView() != null && responseFrame != null) {
            ((BaseView) presenter.getView()).hideLoading();
            // The success branch casts to FeedListView without the instanceof check the error
            // branch uses, so the presenter's view must implement it.
            if (responseFrame.responseSuccess()) {
                ((FeedListView) presenter.getView()).appendFeedList(responseFrame
                        .getMoreFeedListItems());
            } else if (presenter.getView() instanceof FeedListView) {
                ((FeedListView) presenter.getView()).setHasMore(true);
                ((BaseView) presenter.getView()).showPromptRes(R.string.prompt_load_more_feeds_failure);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (presenter.getView() != null && presenter.getView() instanceof FeedListView) {
            ((FeedListView) presenter.getView()).setHasMore(true);
        }
        presenter.handleError(error);
    }
}
