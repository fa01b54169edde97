/*
 * Forwards a click on the city row to the fragment's onCityItemClick. ButterKnife's debouncing
 * base class calls doClick, so clicks that arrive back to back are dropped.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CityItemClickListener extends DebouncingOnClickListener{
    final ProfilesFragment$$ViewBinder binder;
    final ProfilesFragment fragment;

    CityItemClickListener(ProfilesFragment$$ViewBinder binder, ProfilesFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onCityItemClick();
    }
}
