/*
 * Connects a PushTemplateActivity to its layout. bind fills loadView, desc and imageView from
 * their ids. It also attaches debounced listeners that call close and play on the target. unbind
 * only nulls the three fields; the click listeners stay on their views.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class PushTemplateActivity$$ViewBinder<T extends PushTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, so all five views must exist in the layout set
    // before binding.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadingView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.pushTemplate_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.pushTemplate_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.pushTemplate_imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.pushTemplate_imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.pushTemplate_close, "method 'close'");
    view.setOnClickListener(new PushCloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.pushTemplate_play, "method 'play'");
    view.setOnClickListener(new PushPlayClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.loadView = null;
    target.desc = null;
    target.imageView = null;
  }
}
