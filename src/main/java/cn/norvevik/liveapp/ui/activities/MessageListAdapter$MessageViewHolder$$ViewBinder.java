/*
 * Wires one message row's views to its holder. contentView and timeView are cast to TextView,
 * while checkView is kept as a plain View. A debounced click handler on the row's itemView id
 * calls onCheckViewClick. unbind clears the three field references.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MessageListAdapter$MessageViewHolder$$ViewBinder<T extends MessageListAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.<TextView>castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.timeView, "field 'timeView'");
    target.timeView = finder.<TextView>castView(view, R.id.timeView, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.checkView, "field 'checkView'");
    target.checkView = view;
    // The tap target is the row container, not checkView. checkView is bound only as a field so it
    // can be shown or hidden.
    view = finder.findRequiredView(source, R.id.itemView, "method 'onCheckViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckViewClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentView = null;
    target.timeView = null;
    target.checkView = null;
  }
}
