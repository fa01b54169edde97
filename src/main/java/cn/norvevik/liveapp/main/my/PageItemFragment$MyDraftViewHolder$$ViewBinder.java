/*
 * Fills the four view fields of a grid cell holder from its item view and nulls them in unbind.
 * MyDraftViewHolder calls bind in its constructor, before it attaches click listeners to the item
 * and the more button.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class PageItemFragment$MyDraftViewHolder$$ViewBinder<T extends PageItemFragment.MyDraftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logo, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date_text, "field 'dateTextView'");
    // checkMoreView is stored uncast as a View because the holder only needs it for its click
    // listener.
    view = finder.findRequiredView(source, R.id.check_more, "field 'checkMoreView'");
    target.checkMoreView = view;
  }

  @Override public void unbind(T target) {
    target.logoImageView = null;
    target.titleTextView = null;
    target.dateTextView = null;
    target.checkMoreView = null;
  }
}
