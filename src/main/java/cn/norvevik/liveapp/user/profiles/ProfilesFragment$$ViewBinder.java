/*
 * Connects ProfilesFragment's view fields and row clicks to a layout root. bind looks up each
 * required view by id in source through the Finder and casts it into the matching target field.
 * For seven clickable rows it also installs a DebouncingOnClickListener that forwards to
 * target.onItemsClick. unbind nulls the ten view fields and leaves the listeners in place. bind
 * must run before the fragment reads its fields.
 */
package cn.norvevik.liveapp.user.profiles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class ProfilesFragment$$ViewBinder<T extends ProfilesFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in order. If an id is missing, findRequiredView throws, so the fields before it
     * are already set and the rest stay untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup, before view is overwritten.
        View view;
        // The quoted description only feeds the error message raised when the id is absent or the
        // cast fails.
        view = finder.findRequiredView(source, R.id.profiles_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.profiles_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.profiles_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.profiles_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.profiles_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.profiles_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.profiles_city, "field 'mCity'");
        target.mCity = finder.castView(view, R.id.profiles_city, "field 'mCity'");
        view = finder.findRequiredView(source, R.id.profiles_bind_liveapp, "field 'mBindLiveapp'");
        target.mBindLiveapp = finder.castView(view, R.id.profiles_bind_liveapp, "field 'mBindLiveapp'");
        view = finder.findRequiredView(source, R.id.profiles_bind_wechat, "field 'mBindWechat'");
        target.mBindWechat = finder.castView(view, R.id.profiles_bind_wechat, "field 'mBindWechat'");
        view = finder.findRequiredView(source, R.id.profiles_bind_qq, "field 'mBindQq'");
        target.mBindQq = finder.castView(view, R.id.profiles_bind_qq, "field 'mBindQq'");
        // This id backs both a field and the click method, hence the combined description. The
        // same view object gets cast into the field and given the listener.
        view = finder.findRequiredView(source, R.id.profiles_bind_liveapp_item, "field 'profilesBindLiveappItem' and method 'onItemsClick'");
        target.profilesBindLiveappItem = finder.castView(view, R.id.profiles_bind_liveapp_item, "field 'profilesBindLiveappItem'");
        // DebouncingOnClickListener ignores clicks on any debounced view until a reset posted to
        // the main thread runs, so a fast double tap reaches onItemsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                // target is final so the anonymous listener can capture it. Every row funnels into
                // this one method, which tells rows apart by v.getId().
                target.onItemsClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profiles_bind_weChat_item, "field 'profilesBindWeChatItem' and method 'onItemsClick'");
        target.profilesBindWeChatItem = finder.castView(view, R.id.profiles_bind_weChat_item, "field 'profilesBindWeChatItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profiles_bind_QQ_item, "field 'profilesBindQQItem' and method 'onItemsClick'");
        target.profilesBindQQItem = finder.castView(view, R.id.profiles_bind_QQ_item, "field 'profilesBindQQItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
        // The avatar, name, phone and city rows get only a listener and no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.profiles_avatar_item, "method 'onItemsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profiles_name_item, "method 'onItemsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profiles_phone_item, "method 'onItemsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profiles_city_item, "method 'onItemsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onItemsClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled. Listeners set in bind stay on the views and would still call
        // target.onItemsClick.
        target.mAvatar = null;
        target.mName = null;
        target.mPhone = null;
        target.mCity = null;
        target.mBindLiveapp = null;
        target.mBindWechat = null;
        target.mBindQq = null;
        target.profilesBindLiveappItem = null;
        target.profilesBindWeChatItem = null;
        target.profilesBindQQItem = null;
    }
}
