/*
 * Binds the publish-setting screen's views to the activity's fields and attaches click listeners,
 * following ButterKnife's ViewBinder pattern. bind must run after the layout is set so the lookups
 * succeed. unbind later drops the field references, but the listeners stay attached to the views.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class LiveAppPublishSettingActivity$$ViewBinder<T extends LiveAppPublishSettingActivity>
		implements ButterKnife.ViewBinder<T>{

	/**
	 * Each findRequiredView call throws if the id is absent from source, and the quoted text names
	 * the field or method in that error. The publish and commentLayout fields are typed as View,
	 * so they take the found view without a cast.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publishTitle, "field 'publishTitle'");
    target.publishTitle = finder.castView(view, R.id.publishTitle, "field 'publishTitle'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'title'");
    target.title = finder.castView(view, R.id.toolbarTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.publishMessage, "field 'publishMessage'");
    target.publishMessage = finder.castView(view, R.id.publishMessage, "field 'publishMessage'");
    view = finder.findRequiredView(source, R.id.publishImage, "field 'publishImage' and method 'changePushImage'");
    target.publishImage = finder.castView(view, R.id.publishImage, "field 'publishImage'");
    // Image clicks go through a listener built from this binder and the target.
    view.setOnClickListener(new PublishChangeImageClickListener(this, target));
    view = finder.findRequiredView(source, R.id.publishText, "field 'publishText'");
    target.publishText = finder.castView(view, R.id.publishText, "field 'publishText'");
    view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'onPublishButtonClick'");
    target.publish = view;
    view.setOnClickListener(new PublishButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = view;
    view = finder.findRequiredView(source, R.id.commentSwitch, "field 'commentSwitch'");
    target.commentSwitch = finder.castView(view, R.id.commentSwitch, "field 'commentSwitch'");
    // The back button has no field and is looked up only to attach its listener.
    view = finder.findRequiredView(source, R.id.toolbarBack, "method 'onBackButtonClick'");
    view.setOnClickListener(new PublishBackClickListener(this, target));
  }

  /**
   * Nulls the eight fields set in bind and leaves the click listeners in place.
   */
  @Override public void unbind(T target) {
    target.publishTitle = null;
    target.title = null;
    target.publishMessage = null;
    target.publishImage = null;
    target.publishText = null;
    target.publish = null;
    target.commentLayout = null;
    target.commentSwitch = null;
  }
}
