/*
 * Connects PageItemFragment to its inflated layout. bind looks up each required view by id in the
 * source, casts it to the field's type and writes it into the fragment's package-visible field.
 * unbind sets the same fields back to null. The fragment calls bind in onCreateView right after
 * inflating and unbind in onDestroyView, so the fields are only valid between those two calls.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PageItemFragment$$ViewBinder<T extends PageItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the field named in the message, so the layout
    // must contain every id listed here.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = finder.castView(view, R.id.recyclerView, "field 'pullToRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.emptyView, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImageView'");
    target.emptyImageView = finder.castView(view, R.id.empty_image, "field 'emptyImageView'");
    view = finder.findRequiredView(source, R.id.empty_textView, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.empty_textView, "field 'emptyTextView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    // container is kept as a plain View with no cast; showPickTip uses it as the anchor for the
    // tip popup.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  @Override public void unbind(T target) {
    target.pullToRefreshRecyclerView = null;
    target.emptyContainer = null;
    target.emptyImageView = null;
    target.emptyTextView = null;
    target.loadingView = null;
    target.container = null;
  }
}
