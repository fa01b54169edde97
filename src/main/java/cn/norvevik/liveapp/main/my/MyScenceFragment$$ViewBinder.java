/*
 * Binds the fragment's ten view fields by resource id and attaches click listeners to the
 * nickname, the avatar and the two setting buttons. bind must run after the layout exists, because
 * each lookup is required and fails when its id is missing. unbind releases the references again.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Typed to MyScenceFragment or a subclass so it can write that class's package-private view fields
 * directly.
 */
public class MyScenceFragment$$ViewBinder<T extends MyScenceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabsLayout, "field 'tabsLayout'");
    target.tabsLayout = finder.castView(view, R.id.tabsLayout, "field 'tabsLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'title'");
    target.title = finder.castView(view, R.id.textTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'enterUserAcount'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    // The nickname view is both stored and wired to a listener holding the target, so it is looked
    // up once for both uses.
    view.setOnClickListener(new NicknameClickListener(this, target));
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'enterUserAcount'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view.setOnClickListener(new AvatarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout'");
    target.avatarLayout = finder.castView(view, R.id.avatar_layout, "field 'avatarLayout'");
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'clickSetting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view.setOnClickListener(new SettingClickListener(this, target));
    view = finder.findRequiredView(source, R.id.appbarLayout, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, R.id.appbarLayout, "field 'appbarLayout'");
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    // setting2 has no field on the target and is only wired to a click listener, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.setting2, "method 'clickSetting'");
    view.setOnClickListener(new SecondSettingClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tabsLayout = null;
    target.viewPager = null;
    target.title = null;
    target.nickname = null;
    target.avatar = null;
    target.avatarLayout = null;
    target.setting = null;
    target.appbarLayout = null;
    target.titleLayout = null;
  }
}
