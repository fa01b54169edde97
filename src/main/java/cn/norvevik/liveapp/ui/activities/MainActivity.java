/*
 * Hosts the main screen, where three tab buttons switch among fragments in one container, each
 * found by a class-name tag, and a search fragment can be layered over them in a second container.
 * onCreate shows the discover tab, starts push setup and a background service, registers with
 * EventBus and may offer to resume an unfinished scene edit. Navigation requests arrive as intent
 * extras: onNewIntent merges later ones into the current intent, and handleIntentNavigation reads
 * and removes them so each is acted on once. templateId links a template-edit link to the
 * TemplateSelectEvent that later opens the maker, and the resumed flag stops that event from
 * acting while paused.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.library.utils.ViewUtils;
import cn.norvevik.liveapp.AppBootstrap;
import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.repository.TemplateCategoryRepository;
import cn.norvevik.liveapp.event.EmptyEvent;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.event.PositionEvent;
import cn.norvevik.liveapp.event.TemplateSelectEvent;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.main.PushTemplateActivity;
import cn.norvevik.liveapp.main.TemplateFragment;
import cn.norvevik.liveapp.main.action.UriRoute;
import cn.norvevik.liveapp.main.album.AlbumDetailActivity;
import cn.norvevik.liveapp.main.my.MyScenesFragment;
import cn.norvevik.liveapp.main.search.SearchFragment;
import cn.norvevik.liveapp.make.LongPageMakerActivity;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.liveapp.ui.feed.FeedFragment;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.entity.PushMessage;

import com.blur.core.BlurUtils;
import com.mvp.AppCompatActivityView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.net.utils.Base64;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zxinsight.TrackAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

import cn.norvevik.liveapp.Logger;

public class MainActivity extends AppCompatActivityView<ActivityView, ActivityPresenterHost> implements ActivityView {

    public static final String extraSchemeOperateJson = "extra_scheme_operate_json"; //scheme 传过来的Uri
    public static final String extraPage = "extra_page";
    /**
     * This is the extraPage value that onNewIntent maps to the my-scenes tab; any other value, or
     * the -1 default when the extra is absent, leaves the tab unchanged.
     */
    public static final int pageMySceneTab = 2;
    @Bind(R.id.button_discover)
    TextView discoverButton;
    @Bind(R.id.button_mine)
    TextView mySceneButton;
    @Bind(R.id.button_template)
    TextView templateButton;
    @Bind(R.id.button_create)
    ImageView createButton;
    @Bind(R.id.layout_create)
    View createLayout;

    /**
     * Set from a template-edit link in handleIntentNavigation; a TemplateSelectEvent opens the
     * maker only when its template id equals this value.
     */
    private int templateId;
    /**
     * Holds the view id of the tab button chosen last, which onTabButtonClick compares against to
     * tell a re-tap from a tab switch.
     */
    private int selectedTabId;
    /**
     * Epoch milliseconds of the last re-tap on the already selected tab, used for the 500 ms
     * double-tap window.
     */
    private long lastTabClickTime;

    /**
     * True between onResume and onPause; TemplateSelectEvent is ignored while it is false.
     */
    private boolean resumed;
    /**
     * The ToggleEvent handler clears this before it opens the long-page maker, so one pending
     * request launches the maker at most once.
     */
    boolean pendingLongPageMaker = false;

    /**
     * The page extra is read only in onNewIntent, so passing pageMySceneTab switches tabs only
     * when the activity already exists and receives the intent.
     */
    public static Intent createIntent(Context context, int page) {
        return new Intent(context, MainActivity.class).putExtra(extraPage, page);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restored activity the tagged FeedFragment already exists and is only shown, so no
        // second copy is added. This call touches only the fragment manager, so it can run before
        // binding.
        showTabFragment(R.id.button_discover);

        // Must come before any use of the bound fields, such as discoverButton.setSelected below,
        // because they are null until bound.
        ButterKnife.bind(this);
        AppBootstrap.getInstance().checkUmengUpdate(getApplicationContext());
        PushHelper.initPush(getApplicationContext()); //初始化推送
        Intent service = new Intent(this, LiveAppService.class);
        service.setAction("cn_norvevik_liveapp_auto_login");
        startService(service); //启动服务

        // Registering enables the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        //如果配置文件里面有正在编辑的场景
        String editingScene = UserInfoPrefs.getInstance().getEditingScene();
        // A non-empty saved editing scene means an edit did not finish, so the user is asked
        // whether to resume it. handleIntentNavigation also returns early in this case, so link
        // and push navigation is skipped while it stays set.
        if (EmptyChecks.isStringNotEmpty(editingScene)) {
            showResumeDialog();
        }
        // Marks the tab that showTabFragment shows above as selected and records it, so a first
        // tap on discover counts as a re-tap, not a switch.
        discoverButton.setSelected(true);
        selectedTabId = R.id.button_discover;

        //test.....
        String url="http://share.example/142023";
        Logger.debug("base64:----->"+Base64.a(url.getBytes()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("onNewIntent.............................");
        // Merges the new extras into the original intent because handleIntentNavigation reads
        // getIntent(), not the delivered intent. Keys present in both take the new values.
        getIntent().putExtras(intent);
        // 跳转到我的场景 tab 页
        int page = intent.getIntExtra(extraPage, -1);
        // Going through onTabButtonClick keeps the selection, the create layout and the shown
        // fragment in step. If my scenes is already selected, this counts as a re-tap and only
        // updates lastTabClickTime.
        if (page == pageMySceneTab) {
            onTabButtonClick(mySceneButton);
        }
        // A message-list request also switches to my scenes; the message list itself is opened by
        // handleIntentNavigation from the merged extra.
        boolean isMessage = intent.getBooleanExtra("action_navigate_to_message_list", false);
        if (isMessage) {
            onTabButtonClick(mySceneButton);
        }
    }


    /**
     * Acts on at most one pending request from the current intent, checked in this order: scheme
     * Uri, message list, pushed template, album, feed, case. Each branch removes its extra, so a
     * repeated call does not navigate twice. While an unfinished scene edit is saved, nothing is
     * read or removed, so the extras stay for a later call.
     */
    final void handleIntentNavigation() {
        //有正在编辑的场景则不跳转
        String editingScene = UserInfoPrefs.getInstance().getEditingScene();
        if (EmptyChecks.isStringNotEmpty(editingScene)) return;

        //修改模板 Uri
        Uri uri = getIntent().getParcelableExtra(extraSchemeOperateJson);
        //跳转到消息列表
        boolean navigateToMessageList = getIntent().getBooleanExtra("action_navigate_to_message_list", false);
        //跳转到推送的模板
        boolean pushTemplate = getIntent().getBooleanExtra("action_navigate_to_push_template", false);
        //跳转到推送的专辑
        boolean pushAlbum = getIntent().getBooleanExtra("action_navigate_to_push_album", false);
        //跳转到推送的文章
        boolean feed = getIntent().getBooleanExtra("action_navigate_to_push_feed", false);
        //跳转到推送的案例
        boolean pushCase = getIntent().getBooleanExtra("action_navigate_to_push_case", false);

        Logger.debug("uri=" + uri);
        if (uri != null) {
            // Removed up front so that later calls skip this link whatever the routing below does.
            getIntent().removeExtra(extraSchemeOperateJson);
            // 文章详情
            if ("liveapp".equals(uri.getScheme()) && "feed".equals(uri.getHost())) {
                String feedURL = uri.getQueryParameter("feed_url");
                Logger.debug("feedURL:" + feedURL);
                if (EmptyChecks.isStringNotEmpty(feedURL)) {
                    FeedDetailActivity.start(this, feedURL);
                }
            } else { //修改模板
                // Any other Uri goes through UriRoute; a null parse result, or a route that is
                // neither a template edit nor a feed action, is ignored.
                UriRoute uriRoute = UriRoute.parse(uri);
                if (uriRoute != null) {
                    if (uriRoute.isTemplateEditAction()) {
                        // For a template edit, that id is removed from the category repository and
                        // remembered. The maker opens only when a TemplateSelectEvent with the
                        // same id arrives.
                        new TemplateCategoryRepository().removeCategory(uriRoute.id);
                        templateId = uriRoute.id;
                    } else if (uriRoute.isFeedAction()) {
                        FeedDetailActivity.startWithFeedId(this, -1, uriRoute.url);
                    }
                }
            }

        } else if (navigateToMessageList) {
            Logger.debug("跳转到消息中心..............");
            MessageListActivity.start((Context) this);
            getIntent().removeExtra("action_navigate_to_message_list");
        } else if (pushTemplate) {
            Logger.debug("跳转到推送模板..............");
            getIntent().removeExtra("action_navigate_to_push_template");
            String pushInfo = getIntent().getStringExtra("extra_push_info");
            String messageId = getIntent().getStringExtra("extra_message_id");
            // Both the push JSON and the message id are required, and JSON that parses to null is
            // dropped without any prompt.
            if (EmptyChecks.isStringNotEmpty(pushInfo) && EmptyChecks.isStringNotEmpty(messageId)) {
                PushMessage pushMessage = GsonUtils.fromJson(pushInfo, PushMessage.class);
                if (pushMessage != null) {
                    PushTemplateActivity.startWithoutFlags(this, pushMessage, messageId);
                }
            }
        } else if (pushAlbum) {
            Logger.debug("跳转到推送模板..............");
            getIntent().removeExtra("action_navigate_to_push_album");
            String scene = getIntent().getStringExtra("extra_scene_album_json");
            String messageId = getIntent().getStringExtra("extra_message_id");
            // The album JSON is passed on unparsed, together with the message id.
            if (EmptyChecks.isStringNotEmpty(scene) && EmptyChecks.isStringNotEmpty(messageId)) {
                AlbumDetailActivity.startNewTask(this, scene, messageId);
            }
        } else if (feed) {
            Logger.debug("跳转到推送模板..............");
            getIntent().removeExtra("action_navigate_to_push_feed");
            String feedUrl = getIntent().getStringExtra("extra_feed_url");
            if (EmptyChecks.isStringNotEmpty(feedUrl)) {
                FeedDetailActivity.start(this, feedUrl);
            }
        } else if (pushCase) {
            Logger.debug("跳转到推送模板..............");
            getIntent().removeExtra("action_navigate_to_push_case");
            String caseModel = getIntent().getStringExtra("extra_case_model");
            if (EmptyChecks.isStringNotEmpty(caseModel)) {
                CasePreviewActivity.startWithJson(this, caseModel);
            }
        }
    }

    private void showResumeDialog() {
        ConfirmDialog.with(this)
                .setButtons(getString(R.string.no), getString(R.string.yes))
                .setPositiveListener(new MakerDialogListener(this))
                .setNegativeListener(new ConfirmDialogListener(this))
                .showMessage(getString(R.string.prompt_scene_edit_crash_resume));
    }


    @Override
    protected ActivityPresenterHost createPresenter(ActivityView view) {
        return new ActivityPresenterHost();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both checks run only on a fresh start, not on recreation such as after rotation, so the
        // prompts are not repeated.
        if (savedInstanceState == null) {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                PromptView.showDefaultPrompt(this, getString(R.string.prompt_network_not_connected));
            }
        }
        if (savedInstanceState == null) {
            // Connected but not on Wi-Fi shows a one-button, cancelable dialog with the Wi-Fi tip.
            // With no network, only the prompt above appears, so the two never show together.
            if (NetWorkUtils.isNetworkAvailable(this)) {
                if (!NetWorkUtils.isWifiConnected(getApplicationContext())) {
                    ConfirmDialog.with(this).setSingleButton(true).setButtonTexts(new String[]{"好的"}).setCancelable(true).showMessage(getString(R.string.use_wifi_tip));
                }
            }
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        // A null toolbar is ignored, so callers may pass a lookup result straight in.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        // TrackAgent is told before super.onResume and MobclickAgent after it, and onPause keeps
        // the same order.
        TrackAgent.currentEvent().onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
        // The Handler is created on the main thread, so each resume posts one
        // ActivityRefreshRunnable to run there 1000 ms later.
        new Handler().postDelayed(new ActivityRefreshRunnable(this), 1000L);
        resumed = true;

    }

    @Override
    protected void onPause() {
        TrackAgent.currentEvent().onPause(this);
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy(){
        AppUtil.clearInputMethodViews((Context) this);
        // Pairs with the register call in onCreate; otherwise the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        ShareUtils.getInstance().resetShareConfig();
        super.onDestroy();
    }

    public void onEventMainThread(PositionEvent event) {
        // Runs on the main thread when a PositionEvent is posted, and passes the event's position
        // on as the login type.
        LoginMainActivity.startWithLoginType((Context) this, event.position);
    }

    public void onEventMainThread(NetworkStatusEvent event) {
        // An event with an empty message shows nothing.
        if (EmptyChecks.isStringNotEmpty(event.getMessage())) {
            PromptView.showDefaultPrompt(this, event.getMessage());
        }
    }

    public void onEventMainThread(TemplateSelectEvent event) {
        Logger.debug("TemplateInfoGotEvent...");
        // Events that arrive while paused are dropped, not queued. Example: after a link for
        // template 42, an event for template 42 opens the maker with that template as JSON, while
        // an event for 17, or one with no template, shows the not-exist prompt.
        if (resumed) {
            if (event.template != null && event.template.templateId == templateId) {
                MakerActivity.start(this, GsonUtils.toJson(event.template));
            } else {
                PromptView.showDefaultPrompt(this, getString(R.string.prompt_template_is_not_exist));
            }
        }
    }

    //选项卡按钮
    @OnClick({R.id.button_discover, R.id.button_mine, R.id.button_template})
    public void onTabButtonClick(View view) {
        // onCreate shows the discover tab and selects it. A re-tap on the selected tab within
        // 500 ms counts as a double tap, but only the discover tab posts an EmptyEvent.
        if (selectedTabId == view.getId()) {
            Date currentDate = new Date();
            // Example: re-taps at 10000 and 10300 ms differ by 300, under 500, so the second posts
            // EmptyEvent. A third at 10900 is 600 after 10300, so it does not, because every
            // re-tap updates the timestamp.
            if (currentDate.getTime() - lastTabClickTime < 500) {
                if (R.id.button_discover == view.getId()) {
                    EventBus.getDefault().post(new EmptyEvent());
                }
            }
            lastTabClickTime = currentDate.getTime();
        } else {
            // Only discover and mine carry a selected state. Entering the template tab instead
            // hides and disables its button and shows the create layout, and switching to either
            // other tab restores it.
            discoverButton.setSelected(false);
            mySceneButton.setSelected(false);
            switch (view.getId()) {
                case R.id.button_discover:
                case R.id.button_mine:
                    templateButton.setVisibility(View.VISIBLE);
                    templateButton.setEnabled(true);
                    createLayout.setVisibility(View.GONE);
                    view.setSelected(true);
                    break;
                case R.id.button_template:
                    templateButton.setVisibility(View.INVISIBLE);
                    templateButton.setEnabled(false);
                    createLayout.setVisibility(View.VISIBLE);
                    // Each time the template tab is entered, the create button pops in from 20% to
                    // full size over 250 ms.
                    createButton.setScaleX(0.2f);
                    createButton.setScaleY(0.2f);
                    createButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
                    break;
                // An unknown id still reaches showTabFragment below, which then only hides the
                // fragments.
                default:
                    break;
            }
            selectedTabId = view.getId();
            showTabFragment(view.getId());
        }
    }

    public void onTabButtonDoubleClick(View view) {

    }


    /**
     * Each tab fragment is added once under its class-name tag, the same tags hideAllFragments and
     * onBackPressed use. After that it is only shown or hidden, so it keeps its state across tab
     * switches.
     */
    private void showTabFragment(int viewId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding every tagged fragment first, search included, leaves only the chosen one visible
        // after commit.
        hideAllFragments(ft);
        Fragment fragment;
        switch (viewId) {
            case R.id.button_template:
                fragment = fragmentManager.findFragmentByTag(TemplateFragment.class.getName());
                if (fragment == null) {
                    ft.add(R.id.fragmentContainer_main, new TemplateFragment(), TemplateFragment.class.getName());
                } else {
                    ft.show(fragment);
                }
                break;
            case R.id.button_discover:
                fragment = fragmentManager.findFragmentByTag(FeedFragment.class.getName());
                if (fragment == null) {
                    ft.add(R.id.fragmentContainer_main, FeedFragment.newInstance(), FeedFragment.class.getName());
                } else {
                    ft.show(fragment);
                }
                break;
            case R.id.button_mine:
                fragment = fragmentManager.findFragmentByTag(MyScenesFragment.class.getName());
                if (fragment == null) {
                    ft.add(R.id.fragmentContainer_main, new MyScenesFragment(), MyScenesFragment.class.getName());
                } else {
                    ft.show(fragment);
                }
                break;
        }
        // commit is applied asynchronously, so a fragment added here may not be returned by
        // findFragmentByTag until the transaction has run.
        ft.commit();
    }

    /**
     * Opens search in its own container over the tab content. The tab fragments stay as they are,
     * and the next tab switch or a back press hides search again.
     */
    public void showSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag(SearchFragment.class.getName());
        // Custom animations apply only to operations added after them, so they must be set before
        // the add or show below.
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.app_stand);
        if (fragment == null) {
            ft.add(R.id.searchContainer, new SearchFragment(), SearchFragment.class.getName());
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }

    @OnClick(R.id.button_create)
    public void onCreateButtonClick(View view) {
        startBlankMaker();
    }

    private boolean isAndroid44() {
        return Build.VERSION.RELEASE.indexOf("4.4.0") > -1 || Build.VERSION.RELEASE.indexOf("4.4.1") > -1 || Build.VERSION.RELEASE.indexOf("4.4.2") > -1;
    }


    final void startBlankMaker() {
        // The analytics event is sent before launch, and MakerActivity gets null where the
        // TemplateSelectEvent path passes template JSON.
        MobclickAgent.onEvent(this, "blank_button_make_click");
        MakerActivity.start(this, null);
    }

    public void onEventMainThread(ToggleEvent toggleEvent) {
        // The long-page maker opens only for a true flag with a pending request, and the request
        // is cleared first, so a second event does nothing.
        if (toggleEvent.flag) {
            if (pendingLongPageMaker) {
                pendingLongPageMaker = false;
                startLongPageMaker();
            }
        }
    }

    final void startLongPageMaker() {
        LongPageMakerActivity.start(this, 0);
    }

    /**
     * Draws the whole content view at quarter scale into a quarter-size bitmap: a 1080x1920 view
     * gives 270x480. The gray fill shows through transparent areas and the translucent black wash
     * darkens the result. The view must already be laid out, since a zero size makes createBitmap
     * throw. If blurring throws, the unblurred bitmap is returned.
     */
    private Bitmap captureBlurredBackground() {
        View v = findViewById(android.R.id.content);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth() / 4, v.getHeight() / 4, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        c.scale(0.25f, 0.25f);
        c.drawColor(Color.parseColor("#eeeeee"));
        v.draw(c);
        c.drawColor(Color.parseColor("#55000000"));
        try {
            bitmap = BlurUtils.blur(bitmap, 5, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a full-width popup with the blurred capture as its background, as tall as the screen
     * minus the status bar and shifted down by it. The two options and the bubble slide up from
     * half the screen height while fading in, the second option and the bubble 100 ms later. The
     * key listener and the close button share one dismiss runnable.
     */
    private void showCreatePopup() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_create, null);
        TextView one = (TextView) contentView.findViewById(R.id.free_create);
        TextView two = (TextView) contentView.findViewById(R.id.long_page);
        View bubble = contentView.findViewById(R.id.new_bubble); //气泡图标
        View close = contentView.findViewById(R.id.close);
        contentView.post(new MainTabLayoutRunnable(this, width, one, two));
        ViewUtils.setBackground(contentView, new BitmapDrawable(getResources(), captureBlurredBackground()));
        // The true focusable argument lets the popup take key events, which the key listener set
        // below needs.
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height - DeviceUtils.getStatusBarHeight(this), true);
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, DeviceUtils.getStatusBarHeight(this));
        animateView(one, height / 2, 0, 0, 1, 0, new OvershootInterpolator(1.0f));
        animateView(two, height / 2, 0, 0, 1, 100, new OvershootInterpolator(1.0f));
        animateView(bubble, height / 2, 0, 0, 1, 100, new OvershootInterpolator(1.0f));
        one.setOnClickListener(new MainPopupDismissListener(this, popupWindow));
        two.setOnClickListener(new MainLoginClickListener(this, popupWindow));

        MainPopupAnimRunnable dismissRunnable = new MainPopupAnimRunnable(this, one, height, two, bubble, popupWindow);
        // The content view must hold focus for its key listener to receive key presses.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new MainBackKeyListener(this, dismissRunnable));
        close.setOnClickListener(new MainRunnableClickListener(this, dismissRunnable));
    }

    /**
     * Sets the start translation and alpha at once and returns an animator toward the end values,
     * which starts on its own without start(). The alpha values are ints, so only 0 (transparent)
     * and 1 (opaque) are possible; 0 to 1 fades in.
     */
    final ViewPropertyAnimator animateView(View view, int y1, int y2, int alpha1, int alpha2, int startDelay, Interpolator interpolator) {
        view.setTranslationY(y1);
        view.setAlpha(alpha1);
        return view.animate().translationY(y2).alpha(alpha2).setStartDelay(startDelay).setInterpolator(interpolator);
    }

    /**
     * Each fragment is hidden only if it was ever added under its tag, so fragments not yet
     * created are skipped.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        Fragment templateFragment = getSupportFragmentManager().findFragmentByTag(TemplateFragment.class.getName());
        if (templateFragment != null) {
            Logger.debug("hide templateFragment");
            ft.hide(templateFragment);
        }

        Fragment feedFragment = getSupportFragmentManager().findFragmentByTag(FeedFragment.class.getName());
        if (feedFragment != null) {
            Logger.debug("hide FeedFragment");
            ft.hide(feedFragment);
        }

        Fragment myScenesFragment = getSupportFragmentManager().findFragmentByTag(MyScenesFragment.class.getName());
        if (myScenesFragment != null) {
            Logger.debug("hide myScenesFragment");
            ft.hide(myScenesFragment);
        }

        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        if (searchFragment != null) {
            Logger.debug("hide searchFragment");
            ft.hide(searchFragment);
        }
    }


    /**
     * Back is consumed in this order: first by TemplateFragment if dismissPopWindow reports it
     * closed its dropdown, then by hiding a visible search fragment with a slide-out, and only
     * otherwise by the default handling.
     */
    @Override
    public void onBackPressed() {
        //模板界面返回键事件处理
        Fragment templateFragment = getSupportFragmentManager().findFragmentByTag(TemplateFragment.class.getName());
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        //先处理下拉菜单的关闭，然后处理搜索界面的关闭
        if (templateFragment != null && ((TemplateFragment) templateFragment).dismissPopWindow()) {

        } else {
            // isVisible is false for a search fragment that was added but is hidden, so a later
            // back press falls through to the default.
            if (searchFragment != null && searchFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.app_stand, R.anim.slide_out_bottom).hide(searchFragment).commit();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码*/
        UMSsoHandler ssoHandler = ShareUtils.getInstance().getUMSocialService().c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
