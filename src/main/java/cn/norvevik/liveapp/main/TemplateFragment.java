/*
 * Hosts the template browser: a tabbed view pager whose first page may be a hot page, followed by
 * one page per category, plus a popup for picking a category from a grid. attachPresenter builds
 * the pager and asks the presenter for categories. The presenter answers through showCategories,
 * which rebuilds the pages. Selecting a category page, by swiping or on the first page after a
 * load, passes its id to the presenter's startCaseLoad. The pager adapter hides fragments that
 * leave the pager rather than passing them to the base destroyItem.
 */
package cn.norvevik.liveapp.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.main.categery.CategoryFragment;
import cn.norvevik.liveapp.main.hot.HotFragment;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.widget.MyViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import cn.norvevik.model.content.TemplateCategory;

import com.mutablepageradapter.MutableStatePagerAdapter;
import com.mvp.BaseFragment;
import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment
		extends
		FragmentView<TemplateView, TemplateCategoryPresenter>
		implements TemplateView {

	private MutableTitlePagerAdapter pagerAdapter;

	private PageChangeListener pageChangeListener = new PageChangeListener();

	@Bind(R.id.toolbar) View toolbar;
	@Bind(R.id.main_viewpager) MyViewPager mViewPager;
	@Bind(R.id.moreIcon) View more;
	@Bind(R.id.table) SmartTabLayout mTabs;

	MoreCategoryPopWindow categoryPopWindow;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_template_main, container, false);
		ButterKnife.bind(this, view);

		// Registration here and unregistration in onDestroyView mean network events reach
		// onEventMainThread only while the view exists.
		EventBus.getDefault().register(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected TemplateCategoryPresenter createPresenter(TemplateView templateView) {
		return new TemplateCategoryPresenter();
	}

	@Override
	public void attachPresenter(MvpLifecycleEvent event) {
		super.attachPresenter(event);

		// The pager must exist before loadCategories, because the answer arrives in
		// showCategories, which fills pagerAdapter.
		setupViewPager();
		getPresenter().loadCategories();
	}

	/**
	 * By EventBus's method-name convention this runs on the main thread; categories are requested
	 * again whenever the event reports offline.
	 */
	public void onEventMainThread(NetworkStatusEvent event) {
		if (event.isOffline()) {
			getPresenter().loadCategories();
		}
	}

	private void setupViewPager() {
		pagerAdapter = new MutableTitlePagerAdapter(getActivity().getSupportFragmentManager());

		mViewPager.setAdapter(pagerAdapter);
		mViewPager.addOnPageChangeListener(pageChangeListener);
		mViewPager.setOffscreenPageLimit(1);
		// The pager stays invisible until showCategories makes it visible.
		mViewPager.setVisibility(View.INVISIBLE);

		setupTabs();
	}

	private void setupTabs() {
		// Each tab takes a quarter of the screen width left after subtracting top_tab_height. With
		// a 1080-pixel screen and a 120-pixel dimension, that is (1080 - 120) / 4 = 240 pixels.
		final int width = (getResources().getDisplayMetrics().widthPixels -
				getResources().getDimensionPixelSize(R.dimen.top_tab_height)) / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT);

		TabViewCreator tabViewCreator = new TabViewCreator(this, params);
		mTabs.setCustomTabView(tabViewCreator);
		mTabs.setViewPager(mViewPager);

	}

	/**
	 * Returns true only when a showing popup was dismissed, so the caller can tell whether the
	 * call did anything.
	 */
	public boolean dismissPopWindow() {
		if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
			categoryPopWindow.dismiss();
			return true;
		}

		return false;
	}

	@OnClick(R.id.searchIcon)
	public void searchClick(View view) {
		// The popup is closed first, and the host activity must be a MainActivity or the cast
		// below throws ClassCastException.
		if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
			categoryPopWindow.dismiss();
		}

		((MainActivity) getActivity()).showSearchFragment();

	}

	@OnClick(R.id.more)
	public void moreClick(View view) {

		// Only starts a 180-degree rotation of the more icon and hands the animation events to a
		// MoreAnimatorListener; this method does not open the popup itself.
		more.animate().rotation(180).setListener(new MoreAnimatorListener(this));

	}

	final void showMoreCategoryPopWindow() {

		// Each call builds a new popup from the adapter's current titles with the current page
		// checked, so tag index i matches pager page i.
		categoryPopWindow = new MoreCategoryPopWindow(getActivity(), pagerAdapter.getPageTitles(), mViewPager
				.getCurrentItem(), new PopCategoryListener(this));

		categoryPopWindow.setOnDismissListener(new PopDismissListener(this));

		categoryPopWindow.showAsDropDown(toolbar);

	}

	public void selectCategory(int category) {
		getPresenter().startCaseLoad(category);
	}


	@Override
	public void showCategories(List<TemplateCategory> categories) {

		mViewPager.setVisibility(View.VISIBLE);

		boolean hotNeedShow = TemplatePrefs.getInstance().hasHotTemplate();
		// otherNeedShow is false only when there is no hot page and no category, and in that case
		// the adapter is not notified and the pager is not reset.
		boolean otherNeedShow = !(!hotNeedShow && categories.size() <= 0);

		// Keeps a hot page at index 0 exactly when TemplatePrefs reports hot content, inserting or
		// removing it without touching the other pages.
		if (hotNeedShow) {
			//判断当前adapter的第一个是否是热门，如果不是，则将hot添加进adapter
			if(pagerAdapter.getCount()>0){
				if (!(pagerAdapter.getFragment(0) instanceof HotFragment)) {
					pagerAdapter.insertFragment(new HotFragment(), 0);
				}
			}else {
				pagerAdapter.addFragment(new HotFragment());
			}
		} else {
			if(pagerAdapter.getCount()>0
			   && pagerAdapter.getFragment(0) instanceof HotFragment) {
					pagerAdapter.removeFragment(0);
			}
		}


		// Earlier category pages are replaced by the new ones, after any hot page.
		if (categories.size() > 0) {
			// With categories [C] and pages [Hot, A, B], keep is 1, so B and then A are removed
			// and C is added, giving [Hot, C]. An empty list keeps the old category pages, and the
			// loop below adds nothing.
			int keep = hotNeedShow ? 1 : 0;
			while (pagerAdapter.getCount() > keep) {
				pagerAdapter.removeFragment(pagerAdapter.getCount() - 1);
			}
		}
		for (int i = 0; i < categories.size(); i++) {
			final TemplateCategory category = categories.get(i);
			pagerAdapter.addFragment(CategoryFragment.newInstance(category));
		}

		if(otherNeedShow) {
			pagerAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
			mTabs.setViewPager(mViewPager);
		}

		// Page 0 is checked directly because setCurrentItem(0) does not fire onPageSelected when
		// the pager is already on page 0. When a hot page is first, no category is selected here.
		Fragment fragment = pagerAdapter.getFragment(0);

		if (fragment != null && fragment instanceof CategoryFragment) {
			CategoryFragment categoryFragment = (CategoryFragment) fragment;
			selectCategory(categoryFragment.getCategory().categoryId);
		}

	}

	@Override
	public void showMessage(String message) {
		if(!TextUtils.isEmpty(message))
			PromptView.showDefaultPrompt(getActivity(), message);
	}

	/**
	 * Loads the category of each newly selected page; selecting the hot page starts no load.
	 */
	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);

			Fragment fragment = pagerAdapter.getFragment(position);

			if (fragment instanceof CategoryFragment) {
				CategoryFragment categoryFragment = (CategoryFragment) fragment;

				selectCategory(categoryFragment.getCategory().categoryId);
			}

		}

	}

	/**
	 * Pager adapter that shows a fragment when its page is instantiated and hides it when the page
	 * is destroyed.
	 */
	public class MutableTitlePagerAdapter extends MutableStatePagerAdapter {
		public FragmentManager fragmentManager;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return instantiateFragment(container, position);
		}

		public MutableTitlePagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is tagged with its page position and an "id" argument. getPageTitle
			// and destroyItem read fragments through super.getItem, so these tags are not
			// rewritten there.
			Fragment fragment = super.getItem(position);
			((BaseFragment) fragment).setPages(position);
			Bundle bundle = new Bundle();
			bundle.putString("id", "" + position);
			fragment.setArguments(bundle);
			return fragment;
		}

		public List<String> getPageTitles() {

			final List<String> list = new ArrayList<>();

			for (int i = 0; i < getCount(); i++) {
				list.add(getPageTitle(i).toString());
			}

			return list;
		}


		@Override
		public CharSequence getPageTitle(int position) {

			// Hot pages take their title from tab_hot_case; every other page must be a
			// BaseFragment, whose label is used.
			Fragment fragment = super.getItem(position);

			//热门处理
			if (fragment instanceof HotFragment) {
				return getString(R.string.tab_hot_case);
			}

			return ((BaseFragment) fragment).getLabel();
		}

		public Fragment instantiateFragment(ViewGroup container, int position) {

			Fragment f = (Fragment) super.instantiateItem(container, position);
			fragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The base destroyItem is not called: the fragment is only hidden, and
			// instantiateFragment shows it again when its page returns.
			Fragment f = super.getItem(position);
			if (f != null) {
				fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
			}
		}

	}
}
