/*
 * Contract for the feed-list screen, fed by FeedPresenter and its callbacks. showFeedList receives
 * FeedListItem.listAll(), appendFeedList receives next-page rows, and setHasMore is set by load
 * results.
 */
package cn.norvevik.liveapp.ui.feed;

import java.util.List;

import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.model.content.FeedListItem;

public interface FeedListView extends BaseView {

    /**
     * 显示FeedListItem列表
     */
    public void showFeedList(List<FeedListItem> feedListItems);

    public void setHasMore(boolean hasMore);

    /**
     * 向当前的FeedListItem列表追加新的的FeedListItem列表
     */
    public void appendFeedList(List<FeedListItem> feedListItems);

}
