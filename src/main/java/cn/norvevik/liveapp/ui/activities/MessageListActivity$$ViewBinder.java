/*
 * Wires the message list screen's views to the activity: bind looks up the recycler view, the
 * loading view and the empty text view by id in the source and assigns them to the activity's
 * fields. It also puts a debounced click handler on the back button that calls onReturnBackClick.
 * unbind clears only the three field references. The click listener stays on the view.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks the id. The description string names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.messageRecyclerView, "field 'messageRecyclerView'");
    target.messageRecyclerView = finder.<RecyclerView>castView(view, R.id.messageRecyclerView, "field 'messageRecyclerView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.<LoadView>castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.<TextView>castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReturnBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.messageRecyclerView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
