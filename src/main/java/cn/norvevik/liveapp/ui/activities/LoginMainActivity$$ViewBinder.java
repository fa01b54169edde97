/*
 * Binds the movingImageView field of a LoginMainActivity to its view: bind looks up the required
 * view by id and casts it into the field, and unbind sets the field back to null.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class LoginMainActivity$$ViewBinder<T extends LoginMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.movingImageView, "field 'movingImageView'");
    target.movingImageView = finder.castView(view, R.id.movingImageView, "field 'movingImageView'");
  }

  @Override public void unbind(T target) {
    target.movingImageView = null;
  }
}
