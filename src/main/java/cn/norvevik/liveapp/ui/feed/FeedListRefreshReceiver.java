/*
 * Reloads the feed's first page when a broadcast's action equals the fragment's magicWindowAction
 * and the fragment has a presenter. A null intent action never matches, but magicWindowAction
 * itself must be non-null.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedListRefreshReceiver extends BroadcastReceiver {

    final FeedListFragment fragment;

    FeedListRefreshReceiver(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (fragment.magicWindowAction.equals(action) && fragment.getPresenter() != null) {
            fragment.getPresenter().loadFeedListFirstPage();
        }
    }
}
