/*
 * Fills the target's image and title fields from the views in source, then puts click listeners on
 * the close and OK buttons, each listener given this binder and the target. unbind only clears the
 * two fields and leaves the listeners on the views.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Binds the views of OriginImageActivity. Every view is required, so a layout missing any of these
 * ids fails at bind time instead of leaving a null field.
 */
public class OriginImageActivity$$ViewBinder<T extends OriginImageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for both button lookups, because only their listeners are kept.
        View view;
        target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.barTitle = finder.castView(finder.findRequiredView(source, R.id.bar_title, "field 'barTitle'"), R.id.bar_title, "field 'barTitle'");
        view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
        view.setOnClickListener(new OriginImageCloseListener(this, target));
        view = finder.findRequiredView(source, R.id.ok_btn, "method 'onOKClick'");
        view.setOnClickListener(new OriginImageOkListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.barTitle = null;
    }
}
