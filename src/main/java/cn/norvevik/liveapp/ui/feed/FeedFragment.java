/*
 * Hosts a two-tab pager that holds a feed list and a case list, with a tab strip and a favorite
 * button that opens the favorites screen. Views are bound in onCreateView, and the pager and tab
 * strip are wired in onActivityCreated. A favorite tap made while logged out opens login and
 * remembers the tap. When a ToggleEvent with a true flag arrives on the event bus, the tap is
 * replayed.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

public class FeedFragment extends Fragment {
    @Bind(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private FeedTabAdapter tabAdapter;
    /**
     * Set when the favorite button is tapped while logged out; read and cleared by the ToggleEvent
     * handler.
     */
    private boolean pendingFavoriteClick;
    private int initialTab;

    public static Fragment newInstance() {
        return new FeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, v);
        // Registered here and unregistered in onDestroyView, so ToggleEvents arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one.
        tabAdapter = new FeedTabAdapter(getActivity(), getChildFragmentManager());

        viewPager.setAdapter(tabAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with two
        // tabs both pages stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(initialTab);
        // setViewPager reads the adapter's titles and count, so it must run after setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @OnClick(R.id.favorite_button)
    public void onFavoriteButtonClick() {
        if (UserInfoPrefs.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), FavoriteActivity.class);
            getActivity().startActivity(intent);
        } else {
            pendingFavoriteClick = true;
            LoginMainActivity.start(getActivity());
        }
    }


    /**
     * EventBus calls this on the main thread. Only a true flag replays a pending tap, and the flag
     * is cleared first. If the user is still logged out, the replay sets the flag again and
     * reopens login.
     */
    public void onEventMainThread(ToggleEvent event) {
        if (event.flag) {
            if (pendingFavoriteClick) {
                pendingFavoriteClick = false;
                onFavoriteButtonClick();
            }
        }
    }

    /**
     * Maps each pager position to a title resource in titleResIds. The page's fragment is chosen
     * by that title id, so reordering the array reorders the tabs.
     */
    public class FeedTabAdapter extends FragmentPagerAdapter {
        public int[] titleResIds = new int[]{
                R.string.title_discover_tab_feed_list,
                R.string.title_discover_tab_case_list
        };
        SparseArray<android.support.v4.app.Fragment> fragmentCache = new SparseArray<>();
        private final Context context;

        public FeedTabAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // The cache is keyed by title resource id rather than position; a miss creates a new
            // fragment, and an unmatched id yields null.
            android.support.v4.app.Fragment fragment = fragmentCache.get(titleResIds[position]);
            if (fragment == null) {
                fragment = createFragment(titleResIds[position]);
            }
            return fragment;
        }

        private android.support.v4.app.Fragment createFragment(int titleRes) {
            if (titleRes == R.string.title_discover_tab_feed_list) { //第一tab
                return FeedListFragment.newInstance();
            } else if (titleRes == R.string.title_discover_tab_case_list) { //第二tab
                return CaseListFragment.newInstance();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(titleResIds[position]);
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }
    }


}
