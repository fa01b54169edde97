/*
 * Binds FeedFragment's tab strip and pager fields from its inflated layout and routes the favorite
 * button's clicks to onFavoriteButtonClick. Unbind clears the two view fields so the fragment
 * stops holding those views.
 */
package cn.norvevik.liveapp.ui.feed;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so each id used here must exist in the inflated view.
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.favorite_button, "method 'onFavoriteButtonClick'");
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a rapid double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
    }
}
