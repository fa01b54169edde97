/*
 * ButterKnife binder for SceneDataFragment. bind looks up five required views by id in the
 * fragment root and casts each into its field: one ImageView, three TextViews and one
 * LinearLayoutCompat. unbind nulls all five.
 */
package cn.norvevik.liveapp.main.analyse;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneDataFragment$$ViewBinder<T extends SceneDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    // contentContainer is the parent that SceneDataFragment fills with category rows in
    // onActivityCreated.
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
  }

  /**
   * Runs from ButterKnife.unbind in SceneDataFragment.onDestroyView. After it, these fields stay
   * null until the next bind.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.date = null;
    target.textTitle = null;
    target.desc = null;
    target.contentContainer = null;
  }
}
