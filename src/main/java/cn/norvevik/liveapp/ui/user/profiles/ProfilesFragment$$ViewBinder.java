/*
 * Connects ProfilesFragment's fields to the views of its inflated layout and wires up the row
 * click handlers. bind looks up each view by id through the Finder, which requires the view to
 * exist, and casts it into the matching field. Clickable rows also get a listener that holds both
 * this binder and the fragment. unbind clears every field that bind set, so the fragment holds no
 * bound views after its layout is released. The listeners stay on the views themselves.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfilesFragment$$ViewBinder<T extends ProfilesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the field or click method that needs the view, for the
   * error ButterKnife reports when the view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // Clicks on the avatar row reach the fragment's onAvatarItemClick through this listener.
    view = finder.findRequiredView(source, R.id.avatarItem, "field 'avatarItem' and method 'onAvatarItemClick'");
    target.avatarItem = finder.castView(view, R.id.avatarItem, "field 'avatarItem'");
    view.setOnClickListener(new AvatarItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.locationCity, "field 'locationCity'");
    target.locationCity = finder.castView(view, R.id.locationCity, "field 'locationCity'");
    view = finder.findRequiredView(source, R.id.bindEmail, "field 'bindEmail'");
    target.bindEmail = finder.castView(view, R.id.bindEmail, "field 'bindEmail'");
    view = finder.findRequiredView(source, R.id.bindMobile, "field 'bindMobile'");
    target.bindMobile = finder.castView(view, R.id.bindMobile, "field 'bindMobile'");
    view = finder.findRequiredView(source, R.id.bindWechat, "field 'bindWechat'");
    target.bindWechat = finder.castView(view, R.id.bindWechat, "field 'bindWechat'");
    view = finder.findRequiredView(source, R.id.bindQQ, "field 'bindQQ'");
    target.bindQQ = finder.castView(view, R.id.bindQQ, "field 'bindQQ'");
    view = finder.findRequiredView(source, R.id.bindEmailItem, "field 'bindEmailItem'");
    target.bindEmailItem = finder.castView(view, R.id.bindEmailItem, "field 'bindEmailItem'");
    // The mobile, WeChat and QQ rows are both stored as fields and made clickable, so the fragment
    // can enable them and react to taps.
    view = finder.findRequiredView(source, R.id.bindMobileItem, "field 'bindMobileItem' and method 'onMobileItemClick'");
    target.bindMobileItem = finder.castView(view, R.id.bindMobileItem, "field 'bindMobileItem'");
    view.setOnClickListener(new MobileItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.bindWechatItem, "field 'bindWechatItem' and method 'onBindWechatItemClick'");
    target.bindWechatItem = finder.castView(view, R.id.bindWechatItem, "field 'bindWechatItem'");
    view.setOnClickListener(new WechatBindClickListener(this, target));
    view = finder.findRequiredView(source, R.id.bindQQItem, "field 'bindQQItem' and method 'onBindQQItemClick'");
    target.bindQQItem = finder.castView(view, R.id.bindQQItem, "field 'bindQQItem'");
    view.setOnClickListener(new QqBindClickListener(this, target));
    // The nickname and city rows only get click listeners; the fragment keeps no field for either
    // of them.
    view = finder.findRequiredView(source, R.id.nicknameItem, "method 'onNicknameItemClick'");
    view.setOnClickListener(new NicknameItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.cityItem, "method 'onCityItemClick'");
    view.setOnClickListener(new CityItemClickListener(this, target));
  }

  /**
   * Runs when ProfilesFragment.onDestroyView calls ButterKnife.unbind. It nulls the same twelve
   * fields that bind filled, so stale views are not reached after the layout is gone.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.avatarItem = null;
    target.nickname = null;
    target.locationCity = null;
    target.bindEmail = null;
    target.bindMobile = null;
    target.bindWechat = null;
    target.bindQQ = null;
    target.bindEmailItem = null;
    target.bindMobileItem = null;
    target.bindWechatItem = null;
    target.bindQQItem = null;
  }
}
