/*
 * Drives a profile screen showing the user's avatar and name over a header image, three tabbed
 * scene lists with per-tab counts, and a pull-to-refresh container that is translated upward to
 * collapse the header under the toolbar. onCreateView binds the layout and registers for EventBus
 * events, attachPresenter registers a SharedPreferences listener and runs initViews once per view,
 * and onDestroyView undoes all three. Login state, name, avatar, counts and unread state come from
 * UserInfoPrefs and are refreshed on resume, on preference changes and on events. pageIndex tracks
 * the resting tab, and page 1 is handled apart in refresh logic.
 */
package cn.norvevik.liveapp.main.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.event.ShareResultEvent;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.response.UpdateInfoResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MessageListActivity;
import cn.norvevik.liveapp.ui.activities.MyAccountActivity;
import cn.norvevik.liveapp.ui.activities.SettingsActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.ui.widget.observableview.ObservableViewHelper;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.ui.widget.refreshlayout.LiveappPtrHeader;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyScenesFragment extends FragmentView<MyScenesView, ScenesPresenter> implements SharedPreferences.OnSharedPreferenceChangeListener, AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, MyScenesView {

    /**
     * Tab provider that holds the count TextViews written by updateCounts and
     * onSharedPreferenceChanged; it is null until initViews runs.
     */
    private CountTabAdapter tabView;
    private MyPagerAdapter pagerAdapter;
    /**
     * Created lazily by createPresenter and handed to every page fragment made in
     * MyPagerAdapter.getItem.
     */
    private ScenesPresenter scenesPresenter;
    private boolean initialized = false;

    @Bind(R.id.image)
    ImageView imageView;
    /**
     * Layout params and pixel height of the header image, captured in initViews; imageHeight is
     * 220dp, for example 660 px at density 3.
     */
    FrameLayout.LayoutParams imageLayoutParams;
    int imageHeight;
    @Bind(R.id.container)
    TouchInterceptionFrameLayout interceptionLayout;
    @Bind(R.id.useAvatar)
    CircleImageView avatar;
    @Bind(R.id.userName)
    TextView nickname;
    @Bind(R.id.setting)
    ImageButton setting;
    @Bind(R.id.message)
    ImageButton messageView;
    @Bind(R.id.title)
    View titleView;

    @Bind(R.id.toolbar)
    View toolbar;
    @Bind(R.id.tabLayout)
    SmartTabLayout tabsLayout;
    @Bind(R.id.pager_wrapper)
    ViewGroup pagerWrapper;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;

    boolean needsRefresh;
    int headerHeight;
    boolean canRefresh;
    private int toolbarHeight;
    /**
     * How far, in pixels, the content may move up before the header is fully collapsed:
     * headerHeight minus toolbarHeight, i.e. 190dp - 56dp = 134dp.
     */
    int scrollRange;
    private float touchSlop;
    OverScroller scroller;
    /**
     * Index of the tab the pager rests on. It survives onDestroyView, so initViews reopens it on a
     * new view.
     */
    int pageIndex = 0;
    float maxFlingVelocity;
    VelocityTracker velocityTracker;
    float unusedOffset;
    int unusedIndex;

    /**
     * Created with the field so it already exists when initViews hands it to interceptionLayout.
     */
    private TouchInterceptionFrameLayout.ScrollInterceptionListener scrollListener = new ScenesTouchListener(this);

    @Override
    protected ScenesPresenter createPresenter(MyScenesView view) {
        // Returns the same presenter on every call, so the instance given to the page fragments
        // and used by loadMyScenes is the one attached to this view.
        if (scenesPresenter == null)
            scenesPresenter = new ScenesPresenter();
        return scenesPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_scenes, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("onActivityCreated...");
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent event) {
        super.attachPresenter(event);
        Logger.info("onPresenterTaken...");
        // The preference listener added here is removed in onDestroyView. initViews comes after it
        // because it reads bound views and stored preferences.
        UserInfoPrefs.getInstance().registerListener(this);
        initViews();
    }

    private void initViews() {
        // Setup runs once per view lifetime. The flag is cleared in onDestroyView.
        if (!initialized) {
            // The selected state marks the message button while there are unread device messages.
            messageView.setSelected(UserInfoPrefs.getInstance().getDeviceUnreadMessageCount() > 0);

            toolbarHeight = DisplayUtils.dpToPx(getActivity(), 56.0F);
            headerHeight = DisplayUtils.dpToPx(getActivity(), 190.0F);
            // At density 2, toolbarHeight is 112 px and headerHeight 380 px, giving scrollRange
            // 268 px: the farthest the content may be translated upward.
            scrollRange = headerHeight - toolbarHeight;
            // Top padding equal to headerHeight starts the page lists below the header area.
            pagerWrapper.setPadding(0, headerHeight, 0, 0);

            pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 covers both other pages, so all three page fragments stay alive while
            // tabs are switched.
            viewPager.setOffscreenPageLimit(3);
            // Reopens the last resting tab when the view is rebuilt.
            viewPager.setCurrentItem(pageIndex);
            viewPager.addOnPageChangeListener(this);
            tabView = new CountTabAdapter();
            tabsLayout.setCustomTabView(tabView);
            // setViewPager builds the tabs through tabView, which stores the count TextViews;
            // updateCounts at the end of setup relies on this having happened first.
            tabsLayout.setViewPager(viewPager);

            imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            imageHeight = (int) (220 * density);

            // The header both draws the pull state, as a UI handler, and reports its position to
            // HeaderOffsetListener.
            final LiveappPtrHeader header = new LiveappPtrHeader(getActivity());
            header.setOnPositionChangeListener(new HeaderOffsetListener(this));
            refreshLayout.setHeaderView(header);
            refreshLayout.addPtrUIHandler(header);
            refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
            refreshLayout.setLastUpdateTimeRelateObject(this);
            // A refresh starts on release rather than while pulling, once the pull passes 1.2
            // times the header height; finger movement is divided by the 2.5 resistance.
            refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            refreshLayout.setResistance(2.5f);
            refreshLayout.setPullToRefresh(false);
            refreshLayout.setPinContent(false);
            initialized = true;

            final ViewConfiguration vc = ViewConfiguration.get(getActivity());
            // Density-scaled system thresholds for the start of a drag and for fling speed.
            touchSlop = vc.getScaledTouchSlop();
            maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
            interceptionLayout.setScrollInterceptionListener(scrollListener);

            // Its current Y is read and clamped in updateLayout.
            scroller = new OverScroller(getActivity().getApplicationContext());
            int toolbarHeight = DisplayUtils.dpToPx(getActivity(), 56.0F);

            // Runs AdjustRefreshHeightRunnable after a layout pass, when interceptionLayout has
            // its size, passing the toolbar height in pixels.
            ObservableViewHelper.addOnGlobalLayoutListener(interceptionLayout, new AdjustRefreshHeightRunnable(this, toolbarHeight));

            updateCounts();
        }
    }

    /**
     * Copies the three stored scene counts into the tab labels. It needs tabView's count views, so
     * it only works after tabsLayout.setViewPager.
     */
    private void updateCounts() {
        tabView.pcCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountPc()));
        tabView.draftCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountDraft()));
        tabView.phoneCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountPhone()));
    }

    private Fragment currentFragment() {
        // Resolves through the adapter cache, which instantiateItem keeps pointing at the
        // fragments actually attached to the pager.
        return pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Tells whether the visible tab's list is scrolled to its top, and returns false when no
     * fragment is found; every page comes from PageItemFragment.newInstance, so the cast holds.
     */
    final boolean isCurrentListAtTop() {
        Fragment fragment = currentFragment();
        if (fragment == null) {
            return false;
        }
        PageItemFragment itemFragment = (PageItemFragment) fragment;
        return itemFragment.isAtTop();
    }

    /**
     * Advances scroller one step and applies its Y, clamped to [-scrollRange, 0]: with scrollRange
     * 268, a Y of -300 becomes -268 and 15 becomes 0. While the scroller is running, it posts
     * FragmentRefreshRunnable to a Handler on the calling thread, so it runs after this call
     * returns; once the scroll has finished, nothing is applied or posted.
     */
    final void updateLayout() {
        float translationY = 0.0f;
        boolean animating = scroller.computeScrollOffset();
        if (animating) {
            translationY = scroller.getCurrY();
            Logger.debug("updateLayout---->translationY=" + translationY);
            if (-scrollRange <= translationY && translationY <= 0) {
                // already within the scroll range
            } else if (translationY < -scrollRange) {
                translationY = -scrollRange;
            } else if (0 < translationY) {
                translationY = 0;
            } else {
                animating = false;
            }
        }
        if (animating) {
            applyTranslation(translationY);
            Handler handler = new Handler();
            handler.post(new FragmentRefreshRunnable(this));
        }
    }

    void applyTranslation(final float translationY) {
        Logger.debug("translationY----->" + translationY);
        // Skips work when unbind has already cleared refreshLayout. The toolbar fade is recomputed
        // from the same offset before the view moves.
        if (refreshLayout != null) {
            updateTitleAlpha(translationY);
            refreshLayout.setTranslationY(translationY);  //滚动view
        }
    }

    /**
     * The toolbar and title stay transparent until the content has moved past titleHint, then fade
     * in linearly over the last toolbarHeight pixels. With scrollRange 268 and toolbarHeight 112,
     * titleHint is 156; translationY -200 gives 255 * (44 / 112) = 100, and -268 or beyond gives
     * 255.
     */
    private void updateTitleAlpha(float translationY) {
        int titleHint = scrollRange - toolbarHeight;
        int alpha = 0;
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.toolbar_bg));
        if (-translationY > titleHint) {
            if (-translationY >= scrollRange) {
                alpha = 255;
            } else {
                alpha = (int) (255 * ((-translationY - titleHint) / toolbarHeight));
            }
        }
        Logger.debug("alpha=" + alpha);
        colorDrawable.setAlpha(alpha);
        titleView.setAlpha(alpha / 255.0f);
        // setBackground exists only from API 16 on; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            toolbar.setBackground(colorDrawable);
        else
            toolbar.setBackgroundDrawable(colorDrawable);
    }

    /**
     * An exact float comparison, so it matches only when the translation was set to exactly 0, as
     * updateLayout's clamping does.
     */
    final boolean isHeaderAtTop() {
        return refreshLayout.getTranslationY() == 0;
    }

    /**
     * Matches only when the translation is exactly -scrollRange, the value updateLayout clamps to
     * at the collapsed end.
     */
    final boolean isHeaderCollapsed() {
        return refreshLayout.getTranslationY() == -scrollRange;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume ,pagerIndex = " + pageIndex + "isLogin = " + UserInfoPrefs.getInstance().isLogin());

        // Pull-to-refresh is allowed only for a logged-in user.
        refreshLayout.setEnabled(UserInfoPrefs.getInstance().isLogin());
        updateLoginState(UserInfoPrefs.getInstance().isLogin());
    }

    /**
     * When logged in, it shows the stored nickname or a default name, and reloads the avatar only
     * when its URL differs from the one kept in the view's tag. When logged out, it restores the
     * placeholder avatar, clears the tag so the next login loads the avatar again, shows the login
     * prompt, sets the phone and PC counts to 0 and resets the presenter.
     */
    private void updateLoginState(boolean login) {
        if (login) {
            if (StringUtils.isNotEmpty((CharSequence) UserInfoPrefs.getInstance().getUserNickname())) {
                nickname.setText(UserInfoPrefs.getInstance().getUserNickname());
            } else {
                nickname.setText(getString(R.string.default_user_name));
            }
            String avatarUrl = UserInfoPrefs.getInstance().getUserAvatar();
            boolean loadAvatar = (avatar.getTag() == null) || !(avatar.getTag().equals(avatarUrl));
            if (loadAvatar) {
                Logger.debug("avatarUrl=" + avatarUrl);
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageOptions.avatarOptions());
                avatar.setTag(avatarUrl);
            }


        } else {
            avatar.setImageResource(R.drawable.ic_avatar);
            avatar.setTag(null);
            nickname.setText(getString(R.string.click_to_login));
            tabView.phoneCountView.setText("0");
            tabView.pcCountView.setText("0");
            getPresenter().reset();
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Clearing initialized lets initViews rebuild everything for the next view; both listeners
        // are dropped so their callbacks no longer reach the unbound fields.
        initialized = false;
        UserInfoPrefs.getInstance().unregisterListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnClick(R.id.setting)
    public void clickSetting() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.message)
    public void clickMessage() {
        MessageListActivity.start(getActivity());
    }

    @OnClick({R.id.useAvatar, R.id.userName})
    public void enterUserAcount() {
        // A logged-in user goes to the account screen and anyone else to the login screen, each
        // with its own transition.
        if (UserInfoPrefs.getInstance().isLogin()) {
            startActivity(new Intent(getActivity(), MyAccountActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.app_stand);
        } else {
            startActivity(new Intent(getActivity(), LoginMainActivity.class));
            getActivity().overridePendingTransition(R.anim.app_up_state_in, R.anim.app_stand);
        }
    }


    /**
     * Asks the presenter to load the current user's scenes for the selected page's create source;
     * the page fragment comes from the adapter cache and is created there if needed.
     */
    final void loadMyScenes() {
        Logger.info("loadMyScenes, fragment index=" + pageIndex);
        PageItemFragment fragment = (PageItemFragment) pagerAdapter.getItem(pageIndex);
        Logger.debug("createSource=" + pagerAdapter.getItem(pageIndex));
        scenesPresenter.loadScenes(UserInfoPrefs.getInstance().getUserId(), fragment.getCreateSource());
    }

    /**
     * EventBus delivers this on the main thread; an empty message shows no prompt.
     */
    public void onEventMainThread(NetworkStatusEvent event) {
        if (EmptyChecks.isStringNotEmpty(event.getMessage())) {
            PromptView.showDefaultPrompt(getActivity(), event.getMessage());
        }
    }

    /**
     * Applies a profile update at once: the avatar is always reloaded from the response, while the
     * nickname is replaced only when the response carries one.
     */
    public void onEventMainThread(final UpdateInfoResponse updateInfoResponse) {
        String nickname = updateInfoResponse.getNickname();
        String logoPath = updateInfoResponse.getAvatar();

        ImageLoader.getInstance().displayImage(logoPath, this.avatar, ImageOptions.avatarOptions());

        if (!TextUtils.isEmpty(nickname)) {
            this.nickname.setText(nickname);
        }
        Logger.info("onEventMainThread scene UpdateInfoResponse");
    }

    /**
     * Success shows a fixed text; a failure shows the event's message, or a default failure text
     * when that message is empty.
     */
    public void onEventMainThread(ShareResultEvent event) {
        String info;
        if (event.success) {
            info = getString(R.string.shared_success);
        } else {
            info = TextUtils.isEmpty(event.message) ? getString(R.string.shared_failure) : event.message;
        }
        PromptView.showDefaultPrompt(getActivity(), info);
    }

    /**
     * Moves the header image with the app bar offset. Refresh is enabled only at offset 0 for a
     * logged-in user and disabled as soon as the offset changes; page 1 is left out of both
     * changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout v, int offset) {
        imageView.setTranslationY(offset);
        if (offset == 0) {
            if (UserInfoPrefs.getInstance().isLogin() && pageIndex != 1) {
                refreshLayout.setEnabled(true);
            }
        } else {
            if (refreshLayout.isEnabled() && pageIndex != 1) {
                refreshLayout.setEnabled(false);
            }
        }
    }


    /**
     * Ends any refresh in progress; canRefresh is only logged here.
     */
    public void autoRefresh() {
        Logger.debug("isCanRefresh=" + canRefresh);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch refreshes only the view tied to its key, and other keys are ignored. On
        // logout, a running refresh is ended before the screen switches to the logged-out state.
        if (key.equals("is_login"))//登录状态更改时
        {
            if (UserInfoPrefs.getInstance().isLoggedOut()) {
                refreshLayout.refreshComplete();
            }
            updateLoginState(UserInfoPrefs.getInstance().isLogin());
        } else if (key.equals("user_scenes_count_pc")) {
            tabView.pcCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountPc()));
        } else if (key.equals("user_scenes_count_draft")) {
            tabView.draftCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountDraft()));
        } else if (key.equals("user_scenes_count_phone")) {
            tabView.phoneCountView.setText(String.valueOf(UserInfoPrefs.getInstance().getScenesCountPhone()));
        } else if (key.equals("device_unread_message_count")) {
            messageView.setSelected(UserInfoPrefs.getInstance().getDeviceUnreadMessageCount() > 0);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.debug("position-->onPageScrolled=" + position);
        // Updated only when the pager rests on a page other than pageIndex.
        if (positionOffset == 0 && position != pageIndex) {
            this.pageIndex = position;
            // Page 1 ends any running refresh, as onPageSelected does.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug("position-->onPageSelected=" + position);
        this.pageIndex = position;
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves three pages, one per title, and keeps them in fragmentCache by position so the
     * fragment can reach them through getItem.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * This order fixes the positions used elsewhere: index 1 is the draft tab, and
         * bindCountView maps 0, 1 and 2 to the phone, draft and PC counts.
         */
        public int[] titleResIds = {R.string.scene_tab_title_my_scene,
                R.string.scene_tab_title_draft,
                R.string.scene_tab_title_pc_scene};

        SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleResIds[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a page only on the first request for a position; later calls, including
            // those from currentFragment and loadMyScenes, return the cached one.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = PageItemFragment.newInstance(scenesPresenter, position);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds without
            // calling getItem, for example after the view is rebuilt; storing it here keeps the
            // cache pointing at the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

    }


    /**
     * Builds each tab from tab_myscence with a count and a title, and keeps the count TextViews by
     * position so they can be updated later.
     */
    public class CountTabAdapter implements SmartTabLayout.TabProvider {


        private LinearLayout.LayoutParams tabLayoutParams;
        public TextView phoneCountView;
        public TextView draftCountView;
        public TextView pcCountView;


        public CountTabAdapter() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            // Each tab gets a third of the screen width, for example 360 px on a screen 1080 px
            // wide.
            tabLayoutParams = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public View createTabView(ViewGroup container, final int position, PagerAdapter pagerAdapter) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.tab_myscence, container, false);
            TextView textView = (TextView) layout.findViewById(R.id.text);
            TextView titleView = (TextView) layout.findViewById(R.id.textTitle);
            // The count shows 0 until updateCounts or a preference change writes the stored value.
            textView.setText("0");
            titleView.setText(pagerAdapter.getPageTitle(position));
            layout.setLayoutParams(tabLayoutParams);
            bindCountView(position, textView);
            return layout;
        }

        private void bindCountView(int position, TextView view) {
            // Positions other than 0 to 2 are ignored, and a new tab for the same position
            // replaces the stored view.
            switch (position) {
                case 0:
                    phoneCountView = view;
                    break;
                case 1:
                    draftCountView = view;
                    break;
                case 2:
                    pcCountView = view;
                    break;
            }
        }
    }
}
