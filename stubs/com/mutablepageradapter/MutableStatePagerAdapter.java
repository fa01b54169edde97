/*
 * Stand-in for the com.mutablepageradapter library, which no registry serves: a PagerAdapter over a
 * list of fragments that can be added, inserted and removed while the pager shows them, working
 * like FragmentStatePagerAdapter: pages are added to and removed from the FragmentManager in one
 * transaction per pager update, and a destroyed page's state is kept for when it comes back. Each
 * change notifies the pager, and getItemPosition answers POSITION_NONE, so after any change the
 * pager destroys and instantiates its pages again at their new positions.
 */
package com.mutablepageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutableStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    private final List<Fragment> fragments = new ArrayList<>();

    private final Map<Fragment, Fragment.SavedState> savedStates = new HashMap<>();

    private FragmentTransaction currentTransaction;

    private Fragment currentPrimaryItem;

    public MutableStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The fragment about to be shown at this position; null for a position outside the list.
     * Called once per fragment, before it is added to the FragmentManager.
     */
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /** The fragment at this position, or null for a position outside the list. */
    public Fragment getFragment(int position) {
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void insertFragment(Fragment fragment, int position) {
        fragments.add(position, fragment);
        notifyDataSetChanged();
    }

    /** Drops the page at this position; its fragment also leaves the FragmentManager. */
    public void removeFragment(int position) {
        Fragment fragment = fragments.remove(position);
        savedStates.remove(fragment);
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            return fragment;
        }
        fragment = getItem(position);
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment.SavedState state = savedStates.remove(fragment);
        if (state != null) {
            fragment.setInitialSavedState(state);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        if (fragment.isAdded() && fragments.contains(fragment)) {
            savedStates.put(fragment, fragmentManager.saveFragmentInstanceState(fragment));
        }
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
