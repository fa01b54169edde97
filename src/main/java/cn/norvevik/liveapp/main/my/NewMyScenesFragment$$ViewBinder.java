/*
 * Connects nine view fields of NewMyScenesFragment to views found by id in source, and clears them
 * again in unbind. bind uses required lookups, so a layout missing any of these ids fails with an
 * error naming the field, and castView checks each view against the field's declared type. The
 * avatar, name and setting views also get click listener objects built from this binder and the
 * target.
 */
package cn.norvevik.liveapp.main.my;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.ui.widget.indicator.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewMyScenesFragment$$ViewBinder<T extends NewMyScenesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field, and for clickable views the method, in the error
    // raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'interceptionLayout'");
    target.interceptionLayout = finder.castView(view, R.id.container, "field 'interceptionLayout'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    // Avatar and name share the same method label, but each gets its own listener instance below.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'avatar' and method 'enterUserAcount'");
    target.avatar = finder.castView(view, R.id.user_avatar, "field 'avatar'");
    view.setOnClickListener(new AvatarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.user_name, "field 'nickname' and method 'enterUserAcount'");
    target.nickname = finder.castView(view, R.id.user_name, "field 'nickname'");
    view.setOnClickListener(new NicknameClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'clickSetting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view.setOnClickListener(new SettingClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tabs_layout, "field 'tabsLayout'");
    target.tabsLayout = finder.castView(view, R.id.tabs_layout, "field 'tabsLayout'");
    view = finder.findRequiredView(source, R.id.pager_wrapper, "field 'pagerWrapper'");
    target.pagerWrapper = finder.castView(view, R.id.pager_wrapper, "field 'pagerWrapper'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same order, so the fragment holds no view
    // references after unbinding.
    target.refreshLayout = null;
    target.interceptionLayout = null;
    target.imageView = null;
    target.avatar = null;
    target.nickname = null;
    target.setting = null;
    target.tabsLayout = null;
    target.pagerWrapper = null;
    target.viewPager = null;
  }
}
