/*
 * ButterKnife binder for FormDataFragment.ViewHolder. bind looks up five required views by id
 * inside the row view and casts each into the TextView field of the same name. unbind nulls those
 * same five fields.
 */
package cn.norvevik.liveapp.main.analyse;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class FormDataFragment$ViewHolder$$ViewBinder<T extends FormDataFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the
    // row layout has no view with this id.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.form_name_text, "field 'formNameText'");
    target.formNameText = finder.castView(view, R.id.form_name_text, "field 'formNameText'");
    view = finder.findRequiredView(source, R.id.form_tel_text, "field 'formTelText'");
    target.formTelText = finder.castView(view, R.id.form_tel_text, "field 'formTelText'");
    view = finder.findRequiredView(source, R.id.form_count_text, "field 'formCountText'");
    target.formCountText = finder.castView(view, R.id.form_count_text, "field 'formCountText'");
    view = finder.findRequiredView(source, R.id.form_comment_text, "field 'formCommentText'");
    target.formCommentText = finder.castView(view, R.id.form_comment_text, "field 'formCommentText'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.date = null;
    target.formNameText = null;
    target.formTelText = null;
    target.formCountText = null;
    target.formCommentText = null;
  }
}
