/*
 * Handles the reply to the first-page feed request from FeedPresenter.loadFeedListFirstPage. On
 * success the suggested feeds and feed items go to SuggestFeed.replaceAll and
 * FeedListItem.replaceAll. Either way the view then shows FeedListItem.listAll(), so an error
 * reply still displays the earlier rows. setHasMore(false) is called with the list, and also on a
 * transport failure.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.GetFeedListItemsResponse;
import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.content.SuggestFeed;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedListLoadCallback implements Callback {

    final FeedPresenter presenter;

    FeedListLoadCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((GetFeedListItemsResponse) o, response);
    }

    public void handleResponse(GetFeedListItemsResponse responseFrame, Response response) {
        if (presenter.getView() != null && responseFrame != null) {
            ((BaseView) presenter.getView()).hideLoading();
            if (responseFrame.responseSuccess()) {

                // Both replaceAll calls take the response lists as given, even when they are
                // empty.
                SuggestFeed.replaceAll(responseFrame.suggestFeeds);
                FeedListItem.replaceAll(responseFrame.feedListItems);

            } else {
                ((BaseView) presenter.getView()).showPromptRes(R.string.prompt_load_more_feeds_failure);
            }

            List<FeedListItem> feedListItems = FeedListItem.listAll();

            if (presenter.getView() instanceof FeedListView) {
                ((FeedListView) presenter.getView()).setHasMore(false);
                ((FeedListView) presenter.getView()).showFeedList(feedListItems);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (presenter.getView() != null && presenter.getView() instanceof FeedListView) {
            ((FeedListView) presenter.getView()).setHasMore(false);
        }
        presenter.handleError(error);
    }
}
