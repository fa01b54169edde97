/*
 * Fills in a WebViewActivity's fields during ButterKnife.bind: the required title_name view is
 * looked up, cast and stored in titleName, and bt_return gets a BtReturnClickListener built from
 * this binder and the target.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class WebViewActivity$$ViewBinder<T extends cn.norvevik.liveapp.ui.activities.WebViewActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
view = finder.castView(view, R.id.title_name, "field 'titleName'");
target.titleName = (TextView) view;
view = (View) finder.findRequiredView(source, R.id.bt_return, "method 'btReturn'");
view.setOnClickListener(
  new cn.norvevik.liveapp.ui.activities.BtReturnClickListener(this,target)
);
	}

	@Override
	public void unbind(T target) {
// Only the field is cleared; the return button keeps its listener.
target.titleName = null;
	}

}
