/*
 * Finds each required view by id, stores it in the activity's field where there is one, and
 * attaches a click listener built from this binder and the activity.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Wires CasePreviewActivity's title and menus to the inflated layout. Each click goes through its
 * debouncing listener, so quick repeats reach the activity once.
 */
public class CasePreviewActivity$$ViewBinder<T extends CasePreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, so all five views must
        // exist.
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.favoriteMenu, "field 'favoriteMenu' and method 'onFavoriteButtonClick'");
        target.favoriteMenu = view;
        view.setOnClickListener(new CasePreviewFavoriteListener(this, target));
        view = finder.findRequiredView(source, R.id.shareMenu, "field 'shareMenu' and method 'onShareMenuClick'");
        target.shareMenu = view;
        view.setOnClickListener(new CasePreviewShareMenuListener(this, target));
        view = finder.findRequiredView(source, R.id.moreMenu, "field 'moreMenu' and method 'onMoreMenuClick'");
        target.moreMenu = view;
        view.setOnClickListener(new CasePreviewMoreMenuListener(this, target));
        view = finder.findRequiredView(source, R.id.wantedMenu, "field 'wantedMenu' and method 'onWantedMenuClick'");
        target.wantedMenu = view;
        view.setOnClickListener(new CasePreviewWantedMenuListener(this, target));
        // The return button has no field; only its click listener is set, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBack'");
        view.setOnClickListener(new CasePreviewBackListener(this, target));
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.favoriteMenu = null;
        target.shareMenu = null;
        target.moreMenu = null;
        target.wantedMenu = null;
    }
}
