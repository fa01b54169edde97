/*
 * Builds a screen with a collapsible 190dp header holding the avatar and nickname, above a
 * three-page pager whose tabs show scene counts, all inside a pull-to-refresh layout. Views are
 * bound and the default EventBus registered when the layout is inflated; the one-time setup in
 * initViews runs once a presenter is attached, guarded by the initialized flag. Login state and
 * counts arrive through session change callbacks and EventBus events. pagerIndex, kept current by
 * the pager callbacks, picks the page for loadMyScenes and decides when refresh is switched on or
 * off. Header scrolling moves the whole refresh layout by translationY, clamped between
 * -headerHeight and 0.
 */
package cn.norvevik.liveapp.main.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.aj;
import android.text.TextUtils;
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

import cn.norvevik.library.util.StringChecker;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.PromptEvent;
import cn.norvevik.liveapp.event.ShareEvent;
import cn.norvevik.liveapp.session.UserSession;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.response.UpdateInfoResponse;
import cn.norvevik.liveapp.ui.activities.LoginMainActivity;
import cn.norvevik.liveapp.ui.activities.MyAcountActivity;
import cn.norvevik.liveapp.ui.activities.SettingsActivity;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.ui.widget.ViewUtils;
import cn.norvevik.liveapp.ui.widget.indicator.SmartTabLayout;
import cn.norvevik.liveapp.ui.widget.refreshlayout.LiveappPtrHeader;
import cn.norvevik.liveapp.utils.DpUtils;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.liveapp.utils.StringUtils;

import com.mvp.FragmentView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewMyScenesFragment extends FragmentView<MyScenesView, MyScenesPresenter>
        implements SharedPreferences.OnSharedPreferenceChangeListener, AppBarLayout.a_2, ViewPager.e, MyScenesView {

    private MyScenesPresenter presenter;
    //view binder
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.container)
    TouchInterceptionFrameLayout interceptionLayout;
    @Bind(R.id.image)
    ImageView imageView;
    @Bind(R.id.user_avatar)
    CircleImageView avatar;
    @Bind(R.id.user_name)
    TextView nickname;
    @Bind(R.id.setting)
    ImageButton setting;
    @Bind(R.id.tabs_layout)
    SmartTabLayout tabsLayout;
    @Bind(R.id.pager_wrapper)
    ViewGroup pagerWrapper;
    @Bind(R.id.pager)
    ViewPager viewPager;

    Handler handler = new Handler();

    private float density;
    private boolean initialized = false;
    private MyPagerAdapter pagerAdapter;
    private TabViewFactory tabView;

    FrameLayout.LayoutParams imageLayoutParams;
    int headerHeightPx;

    int scrollOffset;

    int headerHeight;
    int pagerIndex = 0;//最初显示第一页
    OverScroller scroller;
    VelocityTracker velocityTracker;
    float touchSlop;
    float maxFlingVelocity;

    boolean canRefresh;
    boolean isDragging;
    float dragStartY;
    private float lastTouchY;


    /**
     * Creates the presenter once and returns that same instance on later calls, so this fragment
     * and every page built by the adapter share it.
     */
    @Override
    protected MyScenesPresenter a(MyScenesView view) {
        if (presenter == null) {
            presenter = new MyScenesPresenter();
        }
        return presenter;
    }

    /**
     * 初始化 View
     */
    @android.support.annotation.Nullable
    @Override
    public View a(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_new, container, false);
        ButterKnife.bind(this, view);

        //改变默认的头像圆圈
        avatar.setBorderColor(Color.WHITE);
        // Converts 3.5dp to whole pixels with rounding: at density 2.0, 2.0 × 3.5 + 0.5 = 7.5,
        // cast to 7 px; at density 3.0, 11.0 stays 11 px.
        int pxs = (int) (r().getDisplayMetrics().density * 3.5 + 0.5);
        avatar.setBorderWidth(pxs);
        avatar.setBorderOverlay(true);
        // Registered here and unregistered in j(), so the onEventMainThread handlers receive
        // events only between those two calls.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void d(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
        timber.log.Timber.d("onActivityCreated...");
    }

    @Override
    public void a(com.mvp.c iPresenter) {
        super.a(iPresenter);
        timber.log.Timber.d("onPresenterTaken...");
        // Pairs with the unregister in j(); the keys it reacts to are handled in
        // onSharedPreferenceChanged.
        UserSession.getInstance().registerChangeListener(this);
        density = r().getDisplayMetrics().density;
        // initViews ignores repeat calls once initialized is set, so attaching a presenter again
        // does not rebuild the pager or refresh header.
        initViews();
    }

    private void initViews() {

        if (!initialized) {
            headerHeight = DpUtils.dpToPx(q(), 190.0F);
            // Top padding equal to the header height makes the pages begin below the header
            // instead of underneath it.
            pagerWrapper.setPadding(0, headerHeight, 0, 0);

            pagerAdapter = new MyPagerAdapter(t());
            viewPager.setAdapter(pagerAdapter);
            // With only three pages, a limit of 3 keeps every page fragment attached while
            // switching tabs.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(pagerIndex);
            viewPager.a(this);
            tabView = new TabViewFactory();
            // updateCounts at the end of this block dereferences the count views that
            // createTabView stores, so the tabs must already exist by then.
            tabsLayout.setCustomTabView(tabView);
            tabsLayout.setViewPager(viewPager);

            imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            headerHeightPx = (int) (r().getDisplayMetrics().density * 190);

            LiveappPtrHeader header = new LiveappPtrHeader(q());

            header.setOnPositionChangeListener(new PositionListener(this));
            refreshLayout.setHeaderView(header);
            refreshLayout.a(header);
            refreshLayout.setPtrHandler(new RefreshHandler(this));
            refreshLayout.setLastUpdateTimeRelateObject(this);
            // A refresh needs a pull of 1.2 times the header height, finger travel is divided by
            // 2.5, and with pull-to-refresh off the refresh starts on release rather than as soon
            // as that distance is reached.
            refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            refreshLayout.setResistance(2.5f);
            refreshLayout.setPullToRefresh(false);
            refreshLayout.setPinContent(false);

            initialized = true;

            //scrollable init
            ViewConfiguration vc = ViewConfiguration.get(q());
            // Both values are scaled to the display and kept in fields for the header drag
            // handling.
            touchSlop = vc.getScaledTouchSlop();
            maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
            interceptionLayout.setScrollInterceptionListener(scrollListener);
            scroller = new OverScroller(q().getApplicationContext());


            int scrollableViewMinHeight = DpUtils.dpToPx(q(), 56.0F);
            ViewUtils.runAfterLayout(interceptionLayout, new HeaderLayoutCallback(this, scrollableViewMinHeight));
            updateCounts();
        }

    }

    private void updateCounts() {
        // Counts come from UserSession; the pc, draft and phone views sit on tabs 2, 1 and 0, as
        // assigned in bindCountView.
        this.tabView.pcCountView.setText(String.valueOf(UserSession.getInstance().getPcSceneCount()));
        this.tabView.draftCountView.setText(String.valueOf(UserSession.getInstance().getDraftSceneCount()));
        this.tabView.phoneCountView.setText(String.valueOf(UserSession.getInstance().getPhoneSceneCount()));
    }

    private Fragment currentFragment() {
        int item = viewPager.getCurrentItem();
        // Goes through the adapter's cache, so it returns the instance the adapter handed out,
        // creating one if that position was never requested.
        return pagerAdapter.a(item);
    }

    final boolean isCurrentPageScrolledTop() {

        PageItemFragment fragment = (PageItemFragment) currentFragment();
        // Without a fragment the top cannot be confirmed, so false is returned.
        if (fragment == null) {
            return false;
        }
        return fragment.isScrolledToTop();

    }

    final void updateScrollLayout() {
        float translationY = 0;
        boolean needUpdate = false;

        // computeScrollOffset returns false once the scroller has finished, which leaves
        // needUpdate false and stops the reposting below.
        if (scroller.computeScrollOffset()) {
            translationY = scroller.getCurrY();
            timber.log.Timber.i("updateLayout---->translationY=" + translationY);
            // Clamps the scroller's Y to the header range: with headerHeight 570 px (190dp at
            // density 3.0), -600 becomes -570, 20 becomes 0, and -300 passes unchanged.
            if (-headerHeight <= translationY && translationY <= 0) {
                needUpdate = true;
            } else if (translationY < -headerHeight) {
                translationY = -headerHeight;
                needUpdate = true;
            } else if (0 < translationY) {
                translationY = 0;
                needUpdate = true;
            }
        }

        if (needUpdate) {
            setTranslation(translationY);
            // After each applied step a ScrollRunnable is posted on a Handler bound to the current
            // thread's looper, continuing while the scroller is running.
            new Handler().post(new ScrollRunnable(this));
        }
    }

    private void reapplyTranslation() {
        float translationY = refreshLayout.getTranslationY();
        setTranslation(translationY);
    }

    private void setTranslation(float translationY) {
        timber.log.Timber.i("translationY----->" + translationY);
        refreshLayout.setTranslationY(translationY);
    }

    final boolean isHeaderExpanded() {
        // Exact float comparison, so only the clamped end values 0 and -headerHeight match; a
        // translation partway between counts as neither expanded nor collapsed.
        return refreshLayout.getTranslationY() == 0;
    }

    final boolean isHeaderCollapsed() {
        return refreshLayout.getTranslationY() == -headerHeight;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab order is fixed by this array; position 1 is the page that the pagerIndex checks
         * treat specially.
         */
        public int[] titles = {R.string.scence_title_myscence, R.string.scence_title_draft, R.string.scence_title_pcScence};

        /**
         * Holds one fragment per position so that lookups made outside the pager get the same
         * instance the pager uses.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        public MyPagerAdapter(android.support.v4.app.v fm) {
            super(fm);
        }

        @Override
        public CharSequence c(int position) {
            // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            int res = titles[position];
            return NewMyScenesFragment.this.d(res);
        }

        @Override
        public Fragment a(int position) {

            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                // Each page is built with the shared presenter and its own position.
                fragment = PageItemFragment.newInstance(presenter, position);
                fragments.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int b() {
            return titles.length;
        }
    }

    public class TabViewFactory implements SmartTabLayout.TabViewProvider {

        public TextView phoneCountView;
        public TextView draftCountView;
        public TextView pcCountView;

        private LinearLayout.LayoutParams tabLayoutParams;

        public TabViewFactory() {
            int screenWidth = r().getDisplayMetrics().widthPixels;
            // Every tab takes a third of the screen width measured when the factory is built,
            // matching the three titles.
            tabLayoutParams = new LinearLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public View createTabView(ViewGroup container, int position, aj adapter) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.tab_myscence, container, false);
            TextView count = (TextView) view.findViewById(R.id.text);
            TextView title = (TextView) view.findViewById(R.id.textTitle);

            // The count reads 0 until updateCounts or a session change fills it in.
            count.setText("0");
            title.setText(adapter.c(position));
            view.setLayoutParams(tabLayoutParams);

            bindCountView(position, count);
            return view;
        }

        private void bindCountView(int position, TextView count) {
            // Positions 0, 1 and 2 map to phone, draft and pc, and any other position is not
            // stored; a tab created again for a position replaces the earlier reference.
            switch (position) {
                case 0:
                    this.phoneCountView = count;
                    break;
                case 1:
                    this.draftCountView = count;
                    break;
                case 2:
                    this.pcCountView = count;
                    break;
            }
        }
    }

    final void loadMyScenes() {
        timber.log.Timber.d("loadMyScenes, fragment index=" + pagerIndex);
        // Takes the page from pagerIndex rather than viewPager.getCurrentItem(), and passes that
        // page's create source along with the session's user id to the presenter.
        Fragment createSource = pagerAdapter.a(pagerIndex);
        PageItemFragment fragment = (PageItemFragment) createSource;
        timber.log.Timber.i("createSource=" + createSource);
        presenter.loadMyScenes(UserSession.getInstance().getUserId(), fragment.getCreateSource());
    }

    /**
     * Created during construction with a reference to this fragment; initViews installs it on
     * interceptionLayout.
     */
    private TouchInterceptionFrameLayout.ScrollInterceptionListener scrollListener = new HeaderScrollListener(this);

    @OnClick(R.id.setting)
    public void clickSetting() {
        a(new Intent(q(), SettingsActivity.class));
        // The transition override is applied right after the activity is started, so it affects
        // this launch.
        q().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //userAvatar   userName
    @OnClick({R.id.user_avatar, R.id.user_name})
    public void enterUserAcount() {
        // Logged-in users go to the account screen; others go to login with a different enter
        // animation.
        if (UserSession.getInstance().isLogin()) {
            a(new Intent(q(), MyAcountActivity.class));
            q().overridePendingTransition(R.anim.push_left_in, R.anim.app_stand);
        } else {
            a(new Intent(q(), LoginMainActivity.class));
            q().overridePendingTransition(R.anim.app_up_state_in, R.anim.app_stand);
        }
    }

    @Override
    public void I() {
        super.I();
        timber.log.Timber.i("onResume ,pagerIndex = " + pagerIndex + "isLogin = " + UserSession.getInstance().isLogin());
        // Whether refresh is allowed is worked out again on every call: it is enabled only while
        // logged in.
        refreshLayout.setEnabled(UserSession.getInstance().isLogin());
        updateUserInfo(UserSession.getInstance().isLogin());
    }

    /**
     * 根据登录状态更新头像和昵称
     */
    private void updateUserInfo(boolean isLogin) {
        if (isLogin) {
            String userName = UserSession.getInstance().getNickname();
            //先显示一般的数据
            nickname.setText(StringUtils.isNotEmpty(userName) ? UserSession.getInstance().getNickname() : d(R.string.default_user_name));
            String avatarUrl = UserSession.getInstance().getAvatarUrl();
            // The avatar's tag holds the last loaded URL, so the image is fetched only when the
            // tag is unset or the URL has changed; resuming with the same URL skips the reload.
            if (avatar.getTag() == null ? true : !(avatar.getTag().equals(avatarUrl))) {
                timber.log.Timber.i("avatarUrl=" + avatarUrl);
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageOptions.avatarOptions());
                this.avatar.setTag(avatarUrl);
            }
        } else {
            avatar.setImageResource(R.drawable.ic_avatar);
            // Clearing the tag makes the next login load the avatar again, even when the URL is
            // unchanged.
            avatar.setTag(null);
            nickname.setText(d(R.string.myscence_userlogin));
            // Phone and PC counts are reset to 0 here; the draft count is left as it is.
            this.tabView.phoneCountView.setText("0");
            this.tabView.pcCountView.setText("0");
            m().e_();
        }

    }

    @Override
    public void j() {
        super.j();
        // Releases the view bindings and both registrations made during inflation and presenter
        // attach.
        ButterKnife.unbind(this);
        UserSession.getInstance().unregisterChangeListener(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PromptEvent promptEvent) {
        // Messages that StringChecker.hasText rejects show no prompt.
        if (StringChecker.hasText(promptEvent.getMessage())) {
            PromptView.show(q(), promptEvent.getMessage());
        }
    }

    //资料更新后刷新头像和昵称
    public void onEventMainThread(UpdateInfoResponse updateInfo) {
        String userName = updateInfo.getNickname();
        String avatarUrl = updateInfo.getAvatar();
        // The avatar is reloaded whatever the URL, while the nickname is replaced only when the
        // new one is non-empty and otherwise keeps its current text.
        ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageOptions.avatarOptions());
        if (!TextUtils.isEmpty(userName)) {
            nickname.setText(userName);
        }
        timber.log.Timber.d("onEventMainThread scene UpdateInfoResponse");
    }

    public void onEventMainThread(ShareEvent shareEvent) {
        String shareResult;
        if (shareEvent.success) {
            shareResult = d(R.string.shared_success);
        } else {
            shareResult = d(R.string.shared_failure);
        }
        PromptView.show(q(), shareResult);
    }

    /**
     * The image follows the offset. At offset 0, refresh is re-enabled for logged-in users; any
     * other offset disables it. On page 1 neither branch changes the refresh state.
     */
    @Override
    public void a(AppBarLayout appBarLayout, int offset) {
        // Translating image with AppBarLayout's offset
        imageView.setTranslationY(offset);
        //Enable or disable refresh layout
        if (offset == 0) {
            if (UserSession.getInstance().isLogin() && pagerIndex != 1) {
                refreshLayout.setEnabled(true);
            }
        } else {
            if (refreshLayout.isEnabled() && pagerIndex != 1) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    public void refreshContent() {
        timber.log.Timber.i("isCanRefresh=" + canRefresh);
        refreshLayout.d();
    }

    //监听登录状态和场景数量的改变
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A login change may call refreshLayout.d() when the session asks for it, then redraws the
        // header; each of the three count keys updates only its own tab.
        if (key.equals("is_login")) {
            if (UserSession.getInstance().needsRefresh()) {
                refreshLayout.d();
            }
            //更新用户信息
            updateUserInfo(UserSession.getInstance().isLogin());
        } else if (key.equals("user_scenes_count_pc")) {
            tabView.pcCountView.setText(String.valueOf(UserSession.getInstance().getPcSceneCount()));
        } else if (key.equals("user_scenes_count_draft")) {
            tabView.draftCountView.setText(String.valueOf(UserSession.getInstance().getDraftSceneCount()));
        } else if (key.equals("user_scenes_count_phone")) {
            tabView.phoneCountView.setText(String.valueOf(UserSession.getInstance().getPhoneSceneCount()));
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        timber.log.Timber.i("position-->onPageScrolled=" + position);
        // Updated only when the pager rests on a page that differs from pagerIndex. Page 1
        // triggers refreshLayout.d() once on such a change.
        if (positionOffset == 0 && position != pagerIndex) {
            pagerIndex = position;
            if (pagerIndex == 1) {
                refreshLayout.d();
            }
        }
    }

    @Override
    public void b(int position) {
        timber.log.Timber.i("position-->onPageSelected=" + position);
        // If this callback has already stored the position, the resting-page check in the scroll
        // callback above finds no change and skips a second refreshLayout.d() from there.
        pagerIndex = position;
        if (pagerIndex == 1) {
            refreshLayout.d();
        }
    }

    @Override
    public void a(int state) {

    }


}
