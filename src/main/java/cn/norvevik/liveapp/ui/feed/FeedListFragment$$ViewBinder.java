/*
 * Binds FeedListFragment's pull-to-refresh list field from the inflated layout and clears it on
 * unbind. The lookup is required, so the layout must contain that id or binding fails with the
 * given field description.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class FeedListFragment$$ViewBinder<T extends FeedListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.feedListView, "field 'feedListView'");
        target.feedListView = finder.castView(view, R.id.feedListView, "field 'feedListView'");
    }

    @Override
    public void unbind(T target) {
        target.feedListView = null;
    }
}
