/*
 * Shows the feed list in a pull-to-refresh RecyclerView driven by a presenter, which answers
 * through showFeedList, appendFeedList and setHasMore. Pulling down reloads the first page.
 * Pulling up requests the next page using the adapter's first slide time and oldest row time.
 * Before a first page is shown, slides for the marketing ids currently published are merged into
 * its header slider. Between onStart and onStop it listens for a marketing update broadcast and
 * runs the slider. Between onResume and onPause it receives EmptyEvents.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.EmptyEvent;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.content.SuggestFeed;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.mvp.MvpLifecycleEvent;
import com.zxinsight.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.Logger;
import de.greenrobot.event.EventBus;

public class FeedListFragment extends BaseMvpFragment<FeedListView, FeedPresenter<FeedListView>> implements FeedListView, PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.feedListView)
    PullToRefreshRecyclerView feedListView;
    private FeedListAdapter adapter;
    private IntentFilter filter;
    /**
     * The action the broadcast filter matches; updateReceiver is registered for it in onStart.
     */
    String magicWindowAction = "com.magicwindow.marketing.update.MW_MESSAGE";

    private BroadcastReceiver updateReceiver = new FeedListRefreshReceiver(this);
    private ArrayList<String> loadedMarketingIds = new ArrayList<>(); //记录所有出现在列表中的轮转id


    public static Fragment newInstance() {
        return new FeedListFragment();
    }

    @Override
    protected FeedPresenter<FeedListView> createPresenter(FeedListView view) {
        return new FeedPresenter<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feed_list, container, false);
        ButterKnife.bind(this, v);
        initRecyclerView();
        return v;
    }

    private void initRecyclerView() {
        // BOTH enables pulling down and pulling up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh.
        feedListView.setMode(PullToRefreshBase.Mode.BOTH);
        feedListView.setOnRefreshListener(this);
        ((RecyclerView) feedListView.getRefreshableView()).setLayoutManager(
                new LinearLayoutManager(getActivity()));
        ((RecyclerView) feedListView.getRefreshableView()).setHasFixedSize(false);
        ((RecyclerView) feedListView.getRefreshableView()).addItemDecoration(new FeedListItemDecoration(this));
        // The adapter starts empty; rows arrive once the presenter is attached and loads a page.
        adapter = new FeedListAdapter();
        ((RecyclerView) feedListView.getRefreshableView()).setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here so the filter exists before onStart registers the receiver with it.
        filter = new IntentFilter();
        filter.addAction(magicWindowAction);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(updateReceiver, filter);
        // Restarts the header slider that onStop stopped, if the header row is attached.
        startSliders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed, so EmptyEvents posted while it is paused
        // never reach it.
        EventBus.getDefault().register(this);
        Logger.debug("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        Logger.debug("onPause");
    }

    public void onEventMainThread(EmptyEvent event) {
        // getUserVisibleHint limits the reaction to the pager page the user is looking at.
        if (getUserVisibleHint()) {
            ((RecyclerView) feedListView.getRefreshableView()).smoothScrollToPosition(0);
            RecyclerView refreshableView = ((RecyclerView) feedListView.getRefreshableView());
            // Posted on the RecyclerView, so the refresh runnable runs on the main thread 300 ms
            // later.
            refreshableView.postDelayed(new FeedListRefreshRunnable(FeedListFragment.this), 300);
        }
    }

    private void pauseSliders() {
        // Only the first attached child is checked. If the header row has scrolled off, child 0 is
        // another row and the lookup returns null, so nothing is stopped.
        View childAt = ((RecyclerView) feedListView.getRefreshableView()).getChildAt(0);
        if (childAt != null && childAt.findViewById(R.id.sliderLayout) != null) {
            ((SliderLayout) childAt.findViewById(R.id.sliderLayout)).stopAutoCycle();
        }
    }

    private void startSliders() {
        View childAt = ((RecyclerView) feedListView.getRefreshableView()).getChildAt(0);
        if (childAt != null && childAt.findViewById(R.id.sliderLayout) != null) {
            ((SliderLayout) childAt.findViewById(R.id.sliderLayout)).startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(updateReceiver);
        pauseSliders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent event) {
        super.attachPresenter(event);
        // The first page is requested as soon as the presenter is attached.
        getPresenter().loadFeedListFirstPage();
    }

    @Override
    public void showFeedList(List<FeedListItem> feedListItems) {
        // The refresh indicator is ended first, so it stops whether or not any rows came back.
        feedListView.onRefreshComplete();
        if (EmptyChecks.isListEmpty(feedListItems)) {
            showEmptyView();
        } else {
            hideEmptyView();
            // Marketing slides are merged before setItems, so the header row binds with them
            // already present.
            addMarketingItems(feedListItems);
            adapter.setItems(feedListItems);
        }
    }

    /**
     * 将营销活动的数据插入到第一屏的轮播图数据中
     */
    private void addMarketingItems(List<FeedListItem> feedListItems) {

        // Candidate marketing ids. Only those the marketing helper currently reports become
        // slides.
        ArrayList<String> componentIds = new ArrayList<>();
        componentIds.add("5ZO3YBCP");
        componentIds.add("XQEF2Y86");
        componentIds.add("7ZRQKAYX");

        ArrayList<String> validIds = filterPublishedIds(componentIds);
        ArrayList<SuggestFeed> insertFeeds = new ArrayList<>();//保存轮转的数据

        if (validIds.size() > 0) {
            for (int j = 0; j < validIds.size(); j++) {
                String id = validIds.get(j);
                SuggestFeed suggestFeed = new SuggestFeed();
                suggestFeed.note = id;
                //以 "mw" 标记营销活动的轮转
                suggestFeed.url = "mw";
                // Title and image are looked up from the marketing helper by id, and the id itself
                // is kept in note.
                suggestFeed.title = MarketingHelper.currentMarketing(LiveAppApplication.getInstance()).getTitle(id);
                Logger.debug("mw title:" + suggestFeed.title);
                suggestFeed.type = 0;
                suggestFeed.image = MarketingHelper.currentMarketing(LiveAppApplication.getInstance()).getImageURL(id);
                //新建轮转图的数据列表
                insertFeeds.add(suggestFeed);

                //将所有出现在列表里面的轮转的id保留
                loadedMarketingIds.add(validIds.get(j));
            }
        }
        // An empty page or no published ids leaves the list unchanged. With 2 published ids, a
        // page starting with a 3-slide header ends up with 5 slides. A page starting with a plain
        // feed gets a new header at position 0 holding just those 2.
        if (feedListItems.size() > 0 && insertFeeds.size() > 0) {
            FeedListItem firstFeedItem = feedListItems.get(0);
            if (firstFeedItem.isSuggest()) {
                firstFeedItem.suggestFeeds.addAll(insertFeeds);
            } else {
                FeedListItem headerItems = new FeedListItem();
                headerItems.type = FeedListAdapter.TYPE_HEADER;
                headerItems.suggestFeeds = insertFeeds;
                feedListItems.add(0, headerItems);
            }
        }
    }

    /**
     * 验证证id 是否是在轮转列表里面
     */
    public ArrayList filterPublishedIds(ArrayList<String> sourceIds) {
        ArrayList<String> filteredlds = new ArrayList<>();
        // Keeps the ids in sourceIds that appear in the helper's full list, in sourceIds order. A
        // null on either side gives an empty list.
        ArrayList<String> allIds = MarketingHelper.currentMarketing(LiveAppApplication.getInstance()).checkAll();

        if (sourceIds != null && allIds != null) {
            for (String id : sourceIds) {
                if (allIds.contains(id)) {
                    filteredlds.add(id);
                }
            }
        }
        return filteredlds;
    }

    @Override
    public void appendFeedList(List<FeedListItem> feedListItems) {
        feedListView.onRefreshComplete();
        // A null or empty page appends nothing, but the refresh indicator is still stopped.
        if (EmptyChecks.isListNotEmpty(feedListItems)) {
            adapter.appendItems(feedListItems);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        feedListView.onRefreshComplete();
        // When the presenter reports no further pages, showEmptyView is called and the current
        // rows stay in the adapter.
        if (!hasMore) {
            showEmptyView();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getPresenter().loadFeedListFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Both values come from the current rows. The first is the first header slide's update
        // time, or 0 if there is none. The second is the last row's update time, or 0 with fewer
        // than two rows.
        long firstId = adapter.getFirstItemId();

        long time = adapter.getOldestItemTime();
        getPresenter().loadFeedListPage(firstId, time);
    }
}
