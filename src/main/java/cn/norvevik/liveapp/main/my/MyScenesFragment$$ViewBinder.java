/*
 * Wires MyScenesFragment's annotated fields to the views of an inflated layout and clears them
 * again. bind looks up each of the twelve views by resource id in source and casts it to the
 * field's type. For the avatar, name, settings and message views it also attaches a click listener
 * holding this binder and the target. unbind later nulls the same twelve fields, so bind must run
 * on the inflated view before any field is used, and unbind only once that view is gone.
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

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyScenesFragment$$ViewBinder<T extends MyScenesFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings name the field, and for clickable views the fragment method too, so
     * findRequiredView can report which binding failed when an id is missing from source; castView
     * reports the same way when the view's class does not match the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.container, "field 'interceptionLayout'");
        target.interceptionLayout = finder.castView(view, R.id.container, "field 'interceptionLayout'");
        view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.useAvatar, "field 'avatar' and method 'enterUserAcount'");
        target.avatar = finder.castView(view, R.id.useAvatar, "field 'avatar'");
        // Per their descriptions, the avatar and the name both lead to the fragment's
        // enterUserAcount handler, each through its own listener instance.
        view.setOnClickListener(new EnterAccountClickListener(this, target));
        view = finder.findRequiredView(source, R.id.userName, "field 'nickname' and method 'enterUserAcount'");
        target.nickname = finder.castView(view, R.id.userName, "field 'nickname'");
        view.setOnClickListener(new EnterAccountButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'clickSetting'");
        target.setting = finder.castView(view, R.id.setting, "field 'setting'");
        view.setOnClickListener(new SettingClickListener(this, target));
        view = finder.findRequiredView(source, R.id.message, "field 'messageView' and method 'clickMessage'");
        target.messageView = finder.castView(view, R.id.message, "field 'messageView'");
        view.setOnClickListener(new MessageClickListener(this, target));
        // titleView and toolbar are declared as plain View, so the found view is assigned without
        // a cast.
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabsLayout'");
        target.tabsLayout = finder.castView(view, R.id.tabLayout, "field 'tabsLayout'");
        view = finder.findRequiredView(source, R.id.pager_wrapper, "field 'pagerWrapper'");
        target.pagerWrapper = finder.castView(view, R.id.pager_wrapper, "field 'pagerWrapper'");
        view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.refreshLayout = null;
        target.interceptionLayout = null;
        target.imageView = null;
        target.avatar = null;
        target.nickname = null;
        target.setting = null;
        target.messageView = null;
        target.titleView = null;
        target.toolbar = null;
        target.tabsLayout = null;
        target.pagerWrapper = null;
        target.viewPager = null;
    }
}
