package cn.norvevik.liveapp.make.templatepage;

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

import timber.log.Timber;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.model.content.TemplateCategory2;

import com.mutablepageradapter.MutableStatePagerAdapter;
import com.mvp.AppCompatActivityView;
import com.mvp.BaseFragment;

import java.util.List;

/**
 * Shows template pages as tabs: an optional first tab for the template id from the intent, then
 * one tab per category handed to updateTemplatePages.
 */
public class AddTemplatePageActivity extends AppCompatActivityView<TemplatePageView, TemplatePagePresenter>
        implements TemplatePageView {
    /**
     * Extra key under which createIntent stores the template id.
     */
    public static final String EXTRA_APP_ID = "extra_app_id";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.table) TabLayout table;
    @Bind(R.id.view_pager) ViewPager viewPager;

    TemplatePagePresenter presenter;
    /**
     * -1 means no template. Only values above zero add the leading template tab.
     */
    int templateId = -1;
    /**
     * Tab to select after the tabs are rebuilt. It is restored from saved state, otherwise it
     * stays 0.
     */
    int pageIndex;

    private TemplatePagerAdapter pagerAdapter;

    public static Intent createIntent(Context context, int templateId) {
        return new Intent(context, AddTemplatePageActivity.class)
                .putExtra(EXTRA_APP_ID, templateId);
    }

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go: calling {@link #setContentView(int)} to inflate the
     * activity's UI, using {@link #findViewById} to programmatically interact
     * with widgets in the UI, calling
     * {@link #managedQuery(android.net.Uri , String[], String, String[], String)} to retrieve
     * cursors for data being displayed, etc.
     * <p/>
     * <p>You can call {@link #finish} from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle ({@link #onStart}, {@link #onResume}, onStop, etc) executing.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_page);
        ButterKnife.bind(this);
        // A missing extra leaves -1, so no template tab is created.
        templateId = getIntent().getIntExtra(EXTRA_APP_ID, -1);

        Timber.d("onCreate templateId=" + templateId);
        // The adapter must exist before updateTemplatePages can add category pages to it.
        setupViewPager();
        // Called for its side effect of setting presenter, which onPostCreate and the hosted
        // fragments dereference.
        createPresenter(this);
    }

    /**
     * onRestoreInstanceState runs before this, so pageIndex is already restored when loading
     * starts.
     */
    @Override protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.loadData();
    }

    private void setupViewPager() {
        setSupportActionBar(toolbar);

        pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager());

        Timber.i("templateId=" + templateId);
        // The template tab always goes first, at index 0. updateTemplatePages relies on this
        // position to keep it.
        if (templateId > 0) {
            Fragment scenePageFragment =
                    TemplatePageFragment.newInstanceForTemplate("默认", templateId);
            pagerAdapter.addFragment(scenePageFragment);
        }

        viewPager.setAdapter(pagerAdapter);

        // The two listeners keep tab selection and pager position in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(table));
        table.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        table.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.close) public void close(final View view) {
        // Disabled so repeated taps cannot press back twice while the activity finishes.
        view.setEnabled(false);
        onBackPressed();
    }

    /**
     * Creates presenter once and returns it on every call. The view argument is unused.
     */
    @Override protected TemplatePagePresenter createPresenter(final TemplatePageView view) {
        if (this.presenter == null) {
            this.presenter = new TemplatePagePresenter();
        }
        return this.presenter;
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in {@link #onCreate} or
     * {@link #onRestoreInstanceState} (the {@link Bundle} populated by this method
     * will be passed to both).
     *
     * <p>This method is called before an activity may be killed so that when it
     * comes back some time in the future it can restore its state.  For example,
     * if activity B is launched in front of activity A, and at some point activity
     * A is killed to reclaim resources, activity A will have a chance to save the
     * current state of its user interface via this method so that when the user
     * returns to activity A, the state of the user interface can be restored
     * via {@link #onCreate} or {@link #onRestoreInstanceState}.
     *
     * <p>Do not confuse this method with activity lifecycle callbacks such as
     * {@link #onPause}, which is always called when an activity is being placed
     * in the background or on its way to destruction, or {@link #onStop} which
     * is called before destruction.  One example of when {@link #onPause} and
     * {@link #onStop} is called and not this method is when a user navigates back
     * from activity B to activity A: there is no need to call {@link #onSaveInstanceState}
     * on B because that particular instance will never be restored, so the
     * system avoids calling it.  An example when {@link #onPause} is called and
     * not {@link #onSaveInstanceState} is when activity B is launched in front of activity A:
     * the system may avoid calling {@link #onSaveInstanceState} on activity A if it isn't
     * killed during the lifetime of B since the state of the user interface of
     * A will stay intact.
     *
     * <p>The default implementation takes care of most of the UI per-instance
     * state for you by calling {@link View#onSaveInstanceState()} on each
     * view in the hierarchy that has an id, and by saving the id of the currently
     * focused view (all of which is restored by the default implementation of
     * {@link #onRestoreInstanceState}).  If you override this method to save additional
     * information not captured by each individual view, you will likely want to
     * call through to the default implementation, otherwise be prepared to save
     * all of the state of each view yourself.
     *
     * <p>If called, this method will occur before {@link #onStop}.  There are
     * no guarantees about whether it will occur before or after {@link #onPause}.
     *
     * @param outState Bundle in which to place your saved state.
     * @see #onCreate
     * @see #onRestoreInstanceState
     * @see #onPause
     */
    @Override protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same "index" key in onRestoreInstanceState, so the pager reopens on
        // the same tab after categories reload.
        int currentItem = viewPager.getCurrentItem();
        Timber.d("onSaveInstanceState page index:" + currentItem);
        outState.putInt("index", currentItem);
    }

    /**
     * This method is called after {@link #onStart} when the activity is
     * being re-initialized from a previously saved state, given here in
     * <var>savedInstanceState</var>.  Most implementations will simply use {@link #onCreate}
     * to restore their state, but it is sometimes convenient to do it here
     * after all of the initialization has been done or to allow subclasses to
     * decide whether to use your default implementation.  The default
     * implementation of this method performs a restore of any view state that
     * had previously been frozen by {@link #onSaveInstanceState}.
     * <p/>
     * <p>This method is called between {@link #onStart} and
     * {@link #onPostCreate}.
     *
     * @param savedInstanceState the data most recently supplied in {@link #onSaveInstanceState}.
     * @see #onCreate
     * @see #onPostCreate
     * @see #onResume
     * @see #onSaveInstanceState
     */
    @Override protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pageIndex = savedInstanceState.getInt("index", 0);
        Timber.d("onRestoreInstanceState page index:" + pageIndex);
    }

    /**
     * Rebuilds the category tabs. With a non-empty list, every page from start onward is removed,
     * which keeps only the template tab at index 0 when a template id is set. An empty list leaves
     * existing pages in place and adds nothing.
     */
    @Override public void updateTemplatePages(final List<TemplateCategory2> templatePageCategories) {
        if (EmptyChecks.isListNotEmpty(templatePageCategories)) {
            int start = 0;
            if (hasTemplateId()) {
                start = 1;
            }

            // Removes from the end so lower indices stay valid while deleting. Example: count 4
            // with a template removes 3, 2, 1 and keeps 0.
            for (int i = pagerAdapter.getCount() - 1; i >= start; i--) {
                pagerAdapter.removeFragment(i);
            }
        }

        for (TemplateCategory2 category : templatePageCategories) {
            TemplatePageFragment instanceForCategory =
                    TemplatePageFragment.newInstanceForCategory(category);
            pagerAdapter.addFragment(instanceForCategory);
        }

        // Notifies first so the tab layout reads the updated count and titles.
        pagerAdapter.notifyDataSetChanged();
        table.setTabsFromPagerAdapter(pagerAdapter);
        // A pageIndex past the last page is clamped by ViewPager to the last page.
        viewPager.setCurrentItem(pageIndex);
    }

    private boolean hasTemplateId() {
        return templateId > 0;
    }

    /**
     * Keeps fragments alive while paging: a page is shown when instantiated and only hidden, never
     * removed, when it leaves the pager's window.
     */
    class TemplatePagerAdapter extends MutableStatePagerAdapter {
        public FragmentManager fragmentManager;

        public TemplatePagerAdapter(final FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position
         */
        @Override public Fragment getItem(final int position) {
            // Every fetch passes the fragment its current position, so the position stays right
            // after pages are removed or added.
            BaseFragment baseFragment = (BaseFragment) super.getItem(position);
            baseFragment.setPages(position);
            return baseFragment;
        }

        @Override public CharSequence getPageTitle(final int position) {
            // Titles are the labels set by each fragment's factory method.
            return ((BaseFragment) super.getItem(position)).getLabel();
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override public Object instantiateItem(final ViewGroup container, final int position) {
            return showItem(container, position);
        }

        public Fragment showItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            // commitAllowingStateLoss is used because the pager may instantiate pages after state
            // was saved, where a plain commit would throw.
            fragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();

            return fragment;
        }

        /**
         * Hides the fragment of the page at the given position instead of removing it.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(View, int)}.
         */
        @Override public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Does not call super, so the fragment stays in the FragmentManager and only its
            // visibility changes. getItem may return null, hence the check.
            Fragment fragment = super.getItem(position);
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }
}
