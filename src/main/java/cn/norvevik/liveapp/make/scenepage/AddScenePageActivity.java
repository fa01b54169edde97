/*
 * Hosts a tabbed pager of scene-page lists for picking a template. onCreate reads the app id,
 * builds the pager with an app page first when the id is positive, and creates the presenter that
 * the fragments share. onPostCreate asks that presenter to load categories, and showCategories
 * swaps in one fragment per category. The selected page index survives recreation and is applied
 * again once categories arrive.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.model.data.SceneCategory;

import com.mutablepageradapter.MutableStatePagerAdapter;
import com.mvp.AppCompatActivityView;
import com.mvp.BaseFragment;

import java.util.List;

/**
 * 新增模板页面
 * 可展示预制模板和自己应用的模板.
 */
public class AddScenePageActivity extends AppCompatActivityView<AddScenePageView, ScenePagePresenter> implements AddScenePageView {
    public static final String EXTRA_APP_ID = "extra_app_id";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.table)
    TabLayout table;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private PageAdapter pagerAdapter;
    /**
     * Zero or below means no app page. A positive id puts that page at index 0, and showCategories
     * keeps that index when it clears categories.
     */
    int appId = -1;
    /**
     * Each ScenePageFragment reads this field from the activity in its onActivityCreated.
     */
    ScenePagePresenter presenter;

    public static Intent createIntent(Context context, int appId) {
        return new Intent(context, AddScenePageActivity.class)
                .putExtra(EXTRA_APP_ID, appId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_page);
        ButterKnife.bind(this);
        appId = getIntent().getIntExtra(EXTRA_APP_ID, -1);
        Logger.debug("onCreate appId=" + appId);
        // setupViewPager reads appId, so the extra must be read first. createPresenter(this) then fills the
        // presenter field, which onPostCreate and ScenePageFragment read.
        setupViewPager();
        createPresenter(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onRestoreInstanceState runs before onPostCreate, so pageIndex is already restored when
        // categories are requested.
        presenter.loadCategories();
    }

    /**
     * 初始化viewpager+fragment 展示已有分类.
     * 若有appid, 则添加一个page为自己应用,用于展示自己应用的页面.
     */
    private void setupViewPager() {
        setSupportActionBar(toolbar);
        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        if (appId > 0) {
            pagerAdapter.addFragment(ScenePageFragment.newInstanceWithTitle("默认", appId));
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // The two listeners keep tabs and pager in step both ways; setTabsFromPagerAdapter makes
        // one tab per page from getPageTitle.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(table));
        table.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        table.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * 退出本页重写,使用底部滑出退出
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the activity leaves sliding out at the bottom; close also goes
        // through here.
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }

    @Override
    protected ScenePagePresenter createPresenter(AddScenePageView view) {
        if (presenter == null) {
            presenter = new ScenePagePresenter();
        }
        return presenter;
    }

    /**
     * Page selected after categories load: 0 on a fresh start, otherwise the value saved under
     * "index".
     */
    int pageIndex;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int index = viewPager.getCurrentItem();
        Logger.debug("onSaveInstanceState page index:" + index);
        outState.putInt("index", index);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pageIndex = savedInstanceState.getInt("index", 0);
        Logger.debug("onRestoreInstanceState page index:" + pageIndex);
    }
    @OnClick(R.id.close)
    public void close(View view){
        onBackPressed();
    }

    @Override
    public void showCategories(List<SceneCategory> list, boolean isTop) {
        // An empty list keeps the current pages. Otherwise pages are removed from the end down to
        // index 1 with an app page, or 0 without, so no removal shifts a page still to be removed;
        // with an app page and four pages, 3, 2 and 1 are removed.
        if (list.size() > 0) {
            for (int i = pagerAdapter.getCount() - 1; i >= (appId > 0 ? 1 : 0); i--) {
                pagerAdapter.removeFragment(i);
            }
        }
        for (SceneCategory category : list) {
            pagerAdapter.addFragment(ScenePageFragment.newInstance(category));
        }
        pagerAdapter.notifyDataSetChanged();
        table.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setCurrentItem(pageIndex);
    }
    class PageAdapter extends MutableStatePagerAdapter {
        public FragmentManager fragmentManager;
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return attachFragment(container, position);
        }

        public PageAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Sets the fragment's page index and replaces its arguments with "id" set to the
            // position as text, e.g. "2" for the third page.
            Fragment fragment = super.getItem(position);
            ((BaseFragment) fragment).setPages(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", position + "");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the label through super.getItem, so a title lookup skips the argument rewrite
            // in the overriding getItem.
            return ((BaseFragment) super.getItem(position)).getLabel();
        }

        public Fragment attachFragment(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base destroyItem is not called; the stored fragment is only hidden, and
            // attachFragment shows it again when the page returns.
            Fragment fragment = super.getItem(position);
            if (fragment != null) {
                fragmentManager.beginTransaction().hide(fragment).commit();
            }
        }
    }
}
