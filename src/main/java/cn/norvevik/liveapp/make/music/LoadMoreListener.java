/*
 * Turns a pull-to-refresh gesture on the result list into MusicSearchActivity.loadMore(). It first
 * logs the activity's current totalCount and offset.
 */
package cn.norvevik.liveapp.make.music;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.norvevik.liveapp.Logger;

class LoadMoreListener implements PullToRefreshBase.OnRefreshListener {
    final MusicSearchActivity activity;

    LoadMoreListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // The logged limit is the literal page size 20 and is not read from the activity.
        Logger.debug("onLoadMore songCount %s offset %s limit %s", activity.totalCount, activity.offset, 20);
        activity.loadMore();
    }
}
