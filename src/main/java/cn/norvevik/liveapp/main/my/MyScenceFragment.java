/*
 * Shows the signed-in user's header (avatar, nickname), a collapsing app bar whose full collapse
 * slides a compact toolbar into view, and a three-page ViewPager with custom tabs that display a
 * count per page. The presenter is created once and shared with every page fragment. The pager and
 * tabs are built in onViewReady behind the pagerReady flag. Page counts reach the tab views either
 * from the presenter through updateTabCount or from EventBus through CountEvent. Selecting a page
 * makes the presenter load it. EventBus registration in onCreateView is paired with unregistration
 * in j().
 */
package cn.norvevik.liveapp.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.CountEvent;
import cn.norvevik.liveapp.event.RefreshEvent;
import cn.norvevik.liveapp.ui.activities.LoginMainActivity;
import cn.norvevik.liveapp.ui.activities.MyAcountActivity;
import cn.norvevik.liveapp.ui.activities.SettingsActivity;
import cn.norvevik.liveapp.ui.widget.indicator.SmartTabLayout;
import cn.norvevik.liveapp.user.UserManager;
import cn.norvevik.liveapp.utils.DisplayOptions;

import com.mvp.FragmentView;
import com.mvp.ViewState;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.norvevik.liveapp.Logger;

public class MyScenceFragment extends FragmentView<MyScenceView, MyScencePresenter> implements AppBarLayout.OnOffsetChangedListener, MyScenceView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tabsLayout)
    SmartTabLayout tabsLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.textTitle)
    TextView title;

    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.avatar_layout)
    LinearLayout avatarLayout;

    @Bind(R.id.setting)
    ImageButton setting;

    @Bind(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @Bind(R.id.titleLayout)
    FrameLayout titleLayout;


    boolean dataLoaded = false;
    /**
     * Stops setupViewPager from building a second adapter. j() clears it so a recreated view gets
     * a fresh pager.
     */
    private boolean pagerReady = false;
    private MyPagerAdapter pagerAdapter;


    /**
     * Cached in d(Bundle) for onOffsetChanged, which converts 48dp into pixels on every offset
     * callback.
     */
    private float density;


    private MyScencePresenter presenter;

    private static final String TAG = "liveapp:>>>";


    /**
     * Returns the cached instance, so repeated calls yield the same presenter that the page
     * fragments also receive.
     */
    @Override
    protected MyScencePresenter createPresenter(final MyScenceView view) {
        if (presenter == null) {
            presenter = new MyScencePresenter();
        }
        return presenter;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mLayout = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, mLayout);
        // Starts the toolbar hidden 48dp above its place, for example -144px at density 3.
        // onOffsetChanged later animates it back to 0.
        toolbar.setTranslationY(-48 * getResources().getDisplayMetrics().density);
        // Needed for the onEventMainThread handlers below to receive CountEvent and RefreshEvent.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void d(@Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
        appbarLayout.addOnOffsetChangedListener(this);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onViewReady(ViewState savedInstanceState) {
        super.onViewReady(savedInstanceState);
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG + "onResume ,pagerIndex = " + currentPage);
        // Re-reads user state on every resume, so login or profile changes made in the account,
        // login or settings screens show on return.
        updateUserInfo();

    }

    /**
     * Logged in: shows the nickname, and the avatar from its URL or the default drawable when the
     * URL is null. Logged out: shows the default avatar and the login prompt, and resets the phone
     * and pc counts to "0", leaving the draft count as it was.
     */
    private void updateUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            nickname.setText(UserManager.getInstance().getNickname());
            String avatarUrl = UserManager.getInstance().getAvatarUrl();
            if (avatarUrl != null) {
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, DisplayOptions.getAvatarOptions());
            } else {
                avatar.setImageResource(R.drawable.ic_avatar);
            }
        } else {
            avatar.setImageResource(R.drawable.ic_avatar);
            nickname.setText(d(R.string.myscence_userlogin));
            tabView.phoneCountView.setText("0");
            tabView.pcCountView.setText("0");
        }
    }

    /**
     * When logged in, loads any selected page that reports needsLoad. When logged out, only page
     * 1, the draft page, is still loaded. onSelected runs on the fragment in every case.
     */
    private void notifyCurrentPage() {
        PageItemFragment fragment = (PageItemFragment) pagerAdapter.getItem(currentPage);
        if (UserManager.getInstance().isLoggedIn() && fragment.needsLoad()) {
            presenter.loadPage(new PageRequestEvent(0, UserManager.getInstance().getUserId(), fragment.getPage()));
        } else if (fragment.needsLoad() && currentPage == 1) {
            presenter.loadPage(new PageRequestEvent(0, UserManager.getInstance().getUserId(), fragment.getPage()));
        }
        fragment.onSelected();
    }

    /**
     * Undoes what onCreateView and setupViewPager set up, so the next view creation binds,
     * registers and builds the pager again.
     */
    @Override
    public void j() {
        super.j();
        ButterKnife.unbind(this);
        pagerReady = false;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by both setting buttons. The new screen slides in from the left.
     */
    @OnClick({R.id.setting, R.id.setting2})
    public void clickSetting() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the account screen when logged in, otherwise the login screen with a different enter
     * animation.
     */
    @OnClick({R.id.nickname, R.id.avatar})
    public void enterUserAcount() {
        if (UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), MyAcountActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.app_stand);
        } else {
            startActivity(new Intent(getActivity(), LoginMainActivity.class));
            getActivity().overridePendingTransition(R.anim.app_up_state_in, R.anim.app_stand);
        }

    }


    private void setupViewPager() {
        if (!pagerReady) {
            pagerAdapter = new MyPagerAdapter(t());
            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 covers every other page of the three, so no page fragment or tab-linked
            // state is dropped while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.a(new PageChangeListener());
            // currentPage lives on the fragment, so a rebuilt pager reopens the last selected
            // page.
            viewPager.setCurrentItem(currentPage);
            // The provider must exist before setViewPager, because its createTabView fills the
            // count views that updateTabCount and the CountEvent handler write to.
            tabView = new TabView();
            tabsLayout.setCustomTabView(tabView);
            tabsLayout.setViewPager(viewPager);
            pagerReady = true;
        }
    }

    /**
     * Ignores negative counts. Type index 0, 1 and 2 map to the phone, draft and pc tabs, and any
     * other index is ignored.
     */
    public void onEventMainThread(CountEvent event) {
        if (event.count >= 0) {
            if (event.getTypeIndex() == 0) {
                tabView.phoneCountView.setText(String.valueOf(event.count));
            } else if (event.getTypeIndex() == 1) {
                tabView.draftCountView.setText(String.valueOf(event.count));
            } else if (event.getTypeIndex() == 2) {
                tabView.pcCountView.setText(String.valueOf(event.count));
            }
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        updateUserInfo();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // 48dp rounded to pixels: density 1.5 gives 72.5 and then 72.
        int heightPX = (int) (48 * density + 0.5F);
        // show the toolbar once the app bar is collapsed, slide it out again when expanding
        if ((appBarLayout.getTotalScrollRange() + offset) <= 1) {
            ViewCompat.animate(toolbar).translationY(0f).setInterpolator(new FastOutLinearInInterpolator()).setDuration(200).start();
        } else {
            // Slides out only from the fully shown position, so later offset callbacks while the
            // toolbar is hidden or already moving do not restart the animation.
            if (toolbar.getTranslationY() == 0f)
                ViewCompat.animate(toolbar).translationY(-heightPX).setInterpolator(new FastOutLinearInInterpolator()).setDuration(200).start();
        }
    }

    @Override
    public void updateTabCount(int typeIndex, int number) {
        if (typeIndex >= 0) {
            if (typeIndex == 0) {
                tabView.phoneCountView.setText(String.valueOf(number));
            } else if (typeIndex == 1) {
                tabView.draftCountView.setText(String.valueOf(number));
            } else if (typeIndex == 2) {
                tabView.pcCountView.setText(String.valueOf(number));
            }
        }
    }


    /**
     * Keeps currentPage in step with the pager before telling the newly selected page.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPage = position;
            notifyCurrentPage();
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length sets the page count to 3. Positions index this array, tabIcons and the
         * fragment types alike.
         */
        public int[] titles = {R.string.scence_title_myscence, R.string.scence_title_draft, R.string.scence_title_pcScence};
        /**
         * Caches page fragments by position so getItem and notifyCurrentPage return the same
         * instance the pager holds.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyScenceFragment.this.d(titles[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can hand back a fragment the FragmentManager already holds without
            // calling getItem. Recording it keeps the cache pointing at the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                // Each new page gets the shared presenter. fragmentId is the position, and the
                // type numbers do not follow position order (0→2, 1→3, 2→1).
                fragment = PageItemFragment.newInstance(presenter);
                Bundle arg = new Bundle();
                arg.putInt("fragmentId", position);
                if (position == 0) {
                    //手机场景
                    arg.putInt("fragmentType", 2);
                } else if (position == 1) {
                    //草稿箱
                    arg.putInt("fragmentType", 3);
                } else if (position == 2) {
                    //pc场景
                    arg.putInt("fragmentType", 1);
                }
                fragment.setArguments(arg);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Read by setupViewPager and notifyCurrentPage, and written only by the page change listener.
     */
    private int currentPage = 0;


    /**
     * Indexed by tab position, in the same order as the adapter titles.
     */
    private int[] tabIcons = {R.drawable.mine_tab_phone, R.drawable.mine_tab_draft, R.drawable.mine_tab_pc};

    private TabView tabView;

    /**
     * Builds each tab and keeps its count TextView, so counts can be updated later without looking
     * the tabs up again.
     */
    public class TabView implements SmartTabLayout.TabViewProvider {
        public TextView phoneCountView;
        public TextView draftCountView;
        public TextView pcCountView;
        private LinearLayout.LayoutParams layoutParams;

        /**
         * One shared LayoutParams gives each tab a third of the screen width, for example 360px on
         * a 1080px screen.
         */
        public TabView() {
            int width = getResources().getDisplayMetrics().widthPixels;
            layoutParams = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            LinearLayout tabs = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.tab_myscence, container, false);

            TextView count = (TextView) tabs.findViewById(R.id.text);
            TextView textView = (TextView) tabs.findViewById(R.id.textTitle);
            // A 4dp gap between the icon and the title.
            textView.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
            textView.setCompoundDrawablesWithIntrinsicBounds(tabIcons[position], 0, 0, 0);

            count.setText("0");

            textView.setText(adapter.getPageTitle(position));

            tabs.setLayoutParams(layoutParams);
            //bind textview
            bindCountView(position,count);

            return tabs;
        }

        /**
         * Positions outside 0 to 2 are not stored, so such a tab's count view could not be
         * updated.
         */
        private void bindCountView(int position,TextView count) {
            switch (position) {
                case 0:
                    phoneCountView=count;
                    break;
                case 1:
                    draftCountView=count;
                    break;
                case 2:
                    pcCountView=count;
                    break;
            }
        }
    }
}
