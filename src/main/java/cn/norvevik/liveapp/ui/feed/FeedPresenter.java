/*
 * Drives the feed and case screens by either showing rows already held by FeedListItem or
 * CaseInfo, or sending requests through ApiFactory.createGraphService() with callbacks that report
 * back to this presenter's view. checkNetwork() decides the path. When it returns true, the two
 * first-page methods show FeedListItem.listAll() or CaseInfo.listValid() at once and send nothing,
 * and the other methods do nothing. Only when it returns false is a request made.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CountCaseReadRequest;
import cn.norvevik.liveapp.network.request.GetCaseRequest;
import cn.norvevik.liveapp.network.request.GetFeedListItemsRequest;
import cn.norvevik.liveapp.ui.base.BasePresenter;
import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.model.content.CaseInfo;
import cn.norvevik.model.content.FeedListItem;

import java.util.List;

public class FeedPresenter<V extends BaseView> extends BasePresenter<V> {

    public void loadFeedListFirstPage() {
        if (checkNetwork()) {
            List<FeedListItem> feedListItems = FeedListItem.listAll();
            if (getView() instanceof FeedListView) {
                ((FeedListView) getView()).showFeedList(feedListItems);
            }
        } else {
            // Passes 0L for both the id and the time that loadFeedListPage takes from its caller.
            ApiFactory.createGraphService().listFeeds(
                    new GetFeedListItemsRequest(0L, 0L).toMap(), new FeedListLoadCallback(this));
        }
    }

    public void loadCaseList() {
        if (checkNetwork()) {
            List<CaseInfo> caseInfoList = CaseInfo.listValid();
            if (getView() instanceof CaseListView) {
                ((CaseListView) getView()).showCases(caseInfoList);
            }
        } else {
            ApiFactory.createGraphService().listCases(new GetCaseRequest(0L).toMap(),
                    new CaseListLoadCallback(this));
        }
    }

    public void loadCaseDetail(long caseId) {
        if (!checkNetwork()) {
            // Reuses listCases with the given id, but its reply goes to CaseListRefreshCallback,
            // which appends to the view instead of replacing.
            ApiFactory.createGraphService().listCases(new GetCaseRequest(caseId).toMap(),
                    new CaseListRefreshCallback(this));
        }
    }

    /**
     * 加载FeedList的下一页
     */
    public void loadFeedListPage(long beforeId, long beforeTime) {
        if (!checkNetwork()) {
            ApiFactory.createGraphService().listFeeds(
                    new GetFeedListItemsRequest(beforeId, beforeTime).toMap(),
                    new FeedListMoreCallback(this));
        }
    }

    public void countUnreadInCaseList(int caseId) {
        if (!checkNetwork()) {
            // The request is built with
            // CountCaseReadRequest.generateRequest4ReadInCaseList(caseId). Its reply goes to
            // CaseReadCountCallback, which changes nothing on screen.
            ApiFactory
                    .createGraphService()
                    .addCasePageView(
                            CountCaseReadRequest.generateRequest4ReadInCaseList(caseId).toMap(),
                            new CaseReadCountCallback(this));
        }
    }
}
