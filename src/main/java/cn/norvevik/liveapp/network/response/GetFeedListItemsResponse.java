/*
 * Maps the feed reply, holding banner entries under bannerList and feed items under fangleData,
 * and prepares the items before handing them out.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.content.SuggestFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取放了列表的响应实体
 *
 */
public class GetFeedListItemsResponse extends BaseResponse {

    @Expose
    @SerializedName("bannerList")
    public List<SuggestFeed> suggestFeeds;

    @Expose
    @SerializedName("fangleData")
    public List<FeedListItem> feedListItems;

    /**
     * Returns null when the list is null or empty; otherwise runs FeedListItem.fillRelations on
     * each item in place and returns the same list, so each call repeats that work.
     */
    public List<FeedListItem> getMoreFeedListItems() {
        List<FeedListItem> currentFeedListItems = null;

        if (EmptyChecks.isListNotEmpty(feedListItems)) {

            for (FeedListItem feedListItem : feedListItems) {
                FeedListItem.fillRelations(feedListItem);
            }

            currentFeedListItems = feedListItems;
        }

        return currentFeedListItems;
    }
}
