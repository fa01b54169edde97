/*
 * Fills the ten view fields of a list row holder from its item view and nulls them in unbind.
 * MySceneViewHolder calls bind first in its constructor, because it then attaches click listeners
 * to the item, the more button and both statistics buttons, and reads the logo's layout params.
 * Every id is looked up as required, so a row layout lacking any of them fails when the holder is
 * created rather than when data is bound.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class PageItemFragment$MySceneViewHolder$$ViewBinder<T extends PageItemFragment.MySceneViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logo, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.preview_flag, "field 'previewFlagView'");
    target.previewFlagView = finder.castView(view, R.id.preview_flag, "field 'previewFlagView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date_text, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.check_statistics_base, "field 'checkStatisticsBaseView'");
    target.checkStatisticsBaseView = finder.castView(view, R.id.check_statistics_base, "field 'checkStatisticsBaseView'");
    view = finder.findRequiredView(source, R.id.check_statistics_form, "field 'checkStatisticsFormView'");
    target.checkStatisticsFormView = finder.castView(view, R.id.check_statistics_form, "field 'checkStatisticsFormView'");
    // Unlike the grid cell binder, check_more is cast here because the row holder declares it as a
    // TextView.
    view = finder.findRequiredView(source, R.id.check_more, "field 'checkMoreView'");
    target.checkMoreView = finder.castView(view, R.id.check_more, "field 'checkMoreView'");
    view = finder.findRequiredView(source, R.id.pv_text, "field 'pvTextView'");
    target.pvTextView = finder.castView(view, R.id.pv_text, "field 'pvTextView'");
    view = finder.findRequiredView(source, R.id.desc_text, "field 'descTextView'");
    target.descTextView = finder.castView(view, R.id.desc_text, "field 'descTextView'");
    // The long web page flag is required as well; bindData sets its visibility from the scene
    // type.
    view = finder.findRequiredView(source, R.id.tv_long_web_page_flag, "field 'longWebPageFlag'");
    target.longWebPageFlag = finder.castView(view, R.id.tv_long_web_page_flag, "field 'longWebPageFlag'");
  }

  @Override public void unbind(T target) {
    target.logoImageView = null;
    target.previewFlagView = null;
    target.titleTextView = null;
    target.dateTextView = null;
    target.checkStatisticsBaseView = null;
    target.checkStatisticsFormView = null;
    target.checkMoreView = null;
    target.pvTextView = null;
    target.descTextView = null;
    target.longWebPageFlag = null;
  }
}
