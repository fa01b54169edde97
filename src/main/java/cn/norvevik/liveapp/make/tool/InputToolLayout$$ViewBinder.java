/*
 * Connects an InputToolLayout to its inflated views. It looks up the pane and the edit text by id
 * and stores them in the target's fields. It then routes the edit text's editor actions, its text
 * changes and clicks on the ok button to the target's handlers. Every lookup is required and fails
 * with its description string when the id is missing, so bind must run after the layout is
 * inflated. unbind clears only the two fields and leaves the listeners on their views.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import cn.norvevik.liveapp.R;

public class InputToolLayout$$ViewBinder<T extends InputToolLayout> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_box, "field 'mPane'");
    target.mPane = view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText', method 'onEditorAction', and method 'onTextChanged'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    ((android.widget.TextView) view).setOnEditorActionListener(
      new android.widget.TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          android.widget.TextView p0,
          int p1,
          android.view.KeyEvent p2) {
          // Whatever the target returns decides whether the editor action counts as handled.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    ((android.widget.TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {
          target.onTextChanged();
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {
        }

        @Override public void afterTextChanged(
          android.text.Editable p0) {
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onSubmitButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onSubmitButtonClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mPane = null;
    target.mEditText = null;
  }
}
