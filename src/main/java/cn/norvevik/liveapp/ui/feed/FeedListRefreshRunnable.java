/*
 * Puts the fragment's feed list into its refreshing state when run, and does nothing while
 * feedListView is null.
 */
package cn.norvevik.liveapp.ui.feed;

class FeedListRefreshRunnable implements Runnable {

    final FeedListFragment fragment;

    FeedListRefreshRunnable(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.feedListView != null) fragment.feedListView.setRefreshing();
    }
}
