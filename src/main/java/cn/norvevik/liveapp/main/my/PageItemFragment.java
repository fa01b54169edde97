/*
 * Shows one tab of the user's own scenes as a pull-to-refresh RecyclerView with a loading view, an
 * empty view and a floating tip, where the fragment index (0, 1 or 2) decides layout, paging and
 * empty text. newInstance turns that index into a create source, and the handlers for item and
 * scene-action events compare against that source to ignore events meant for other tabs. Loading
 * is requested from a ScenesPresenter in refreshContent and onRefresh; ItemsPageEvent replaces the
 * adapter's list and ItemsLoadEvent appends to it. SelectionEvent and AppSelectEvent carry scene
 * actions, which either open confirm or loading dialogs or patch the adapter in place. Views are
 * bound and the EventBus registration is made in onCreateView, and both are undone in
 * onDestroyView, so handlers only run while the views exist.
 */
package cn.norvevik.liveapp.main.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DateUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.event.ItemsLoadEvent;
import cn.norvevik.liveapp.event.ItemsPageEvent;
import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.liveapp.main.action.CopySceneAction;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.main.action.OfflineSceneAction;
import cn.norvevik.liveapp.main.action.SceneActionListener;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.widget.LiveappRecyclerView;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.ui.widget.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.liveapp.utils.ImagePicker;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.mvp.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import cn.norvevik.liveapp.Logger;

/**
 * Description:我的应用show
 */
public class PageItemFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener{
    /**
     * These values are compared with fragmentIndex, not with the create source. Index 2
     * (TYPE_PHONE) gets a header row at adapter position 0, so on that tab each data index is one
     * less than its adapter position.
     */
    public final static int TYPE_DRAFT = 0;
    public final static int TYPE_PC = 1;
    public final static int TYPE_PHONE = 2;
    /**
     * Argument key for the create source. newInstance maps index 0 to 2, 1 to 0 and 2 to 1, and
     * onCreate falls back to 1 when the key is absent.
     */
    public static final String KEY_CREATE_SOURCE = "create_source";

    /**
     * The fields below are written by the view binder in onCreateView and set to null in
     * onDestroyView, so they must not be touched outside that window.
     */
    @Bind(R.id.recyclerView)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @Bind(R.id.emptyView)
    LinearLayout emptyContainer;
    @Bind(R.id.empty_image)
    ImageView emptyImageView;
    @Bind(R.id.empty_textView)
    TextView emptyTextView;
    @Bind(R.id.loading_view)
    LoadView loadingView;
    @Bind(R.id.container)
    View container;
    /**
     * Inner RecyclerView of the pull-to-refresh wrapper, set in onViewCreated; it is null before
     * the first view exists, which isAtTop allows for.
     */
    private RecyclerView recyclerView;
    public static final String KEY_FRAGMENT_INDEX = "fragment_index";
    /**
     * Read from the arguments in onCreate with default 0. It picks the layout manager, pull mode,
     * empty image and text, and the row layout.
     */
    private int fragmentIndex;
    /**
     * Filter key for incoming events and the source passed to the presenter; it is a different
     * number from fragmentIndex for the same tab.
     */
    private int createSource;
    /**
     * Rebuilt in each onViewCreated. Several of its methods notify through
     * recyclerView.getAdapter(), so it must be the adapter attached to recyclerView.
     */
    private SceneAdapter sceneAdapter;
    /**
     * Created on first use by showMoreMenu and dropped in onDestroyView, so the next view gets a
     * new dialog.
     */
    private MoreMenuDialog moreMenuDialog;
    /**
     * Set by newInstance, or taken from a parent MyScenesFragment in onViewCreated when null, as
     * it is after the fragment is recreated from saved state.
     */
    private ScenesPresenter sceneListener;
    private LoadDialog loadDialog;
    /**
     * Built once by showPickTip and reused; hidePickTip dismisses it without discarding it.
     */
    private PopupWindow pickTipPopup;
    private boolean loadEnabled = true;

    /**
     * Example: index 1 stores create source 0. An index outside 0 to 2 stores no create source, so
     * onCreate falls back to 1. The presenter is kept only on this instance and is not part of the
     * arguments bundle.
     */
    public static PageItemFragment newInstance(ScenesPresenter sceneListener,int fragmentIndex){
        PageItemFragment pageItemFragment = new PageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FRAGMENT_INDEX, fragmentIndex);
        if(fragmentIndex == 0){
            bundle.putInt(KEY_CREATE_SOURCE,2);
        }else if(fragmentIndex==1){
            bundle.putInt(KEY_CREATE_SOURCE,0);
        }else if(fragmentIndex==2){
            bundle.putInt(KEY_CREATE_SOURCE,1);

        }
        pageItemFragment.setArguments(bundle);
        pageItemFragment.setSceneListener(sceneListener);
        return  pageItemFragment;
    }

    /**
     * Counts as top when there is nothing to scroll: no list yet, no adapter or no rows.
     * GridLayoutManager extends LinearLayoutManager, so both layouts reach
     * findFirstCompletelyVisibleItemPosition; any other layout manager gives false. On index 2,
     * position 0 is the header row, so the header itself must be fully visible.
     */
    public boolean isAtTop(){
        boolean isAtTop =  true;
        if(recyclerView == null){
            isAtTop =  true;
        }else if (recyclerView.getAdapter() == null) {
            isAtTop =  true;
        }else if (recyclerView.getAdapter().getItemCount() == 0) {
            isAtTop =  true;
        }else {
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            if (recyclerView == null || mLayoutManager == null|| !(mLayoutManager instanceof LinearLayoutManager)) {
                isAtTop = false;
            }else {
                LinearLayoutManager llm = (LinearLayoutManager) mLayoutManager;
                isAtTop = (llm.findFirstCompletelyVisibleItemPosition() == 0);
            }
        }
        return  isAtTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored into stateSaver before the arguments are read; stateSaver is a field
        // initializer, so it already exists here.
        if (savedInstanceState != null) {
            stateSaver.restoreState(savedInstanceState);
        }
        // getArguments() must not be null, so the fragment has to be created through newInstance
        // or be given a bundle. Values set through setFragmentIndex or setCreateSource before this
        // point are overwritten.
        fragmentIndex = getArguments().getInt(KEY_FRAGMENT_INDEX, 0);
        createSource = getArguments().getInt(KEY_CREATE_SOURCE,1);
        Logger.info("createSource="+createSource);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_viewpager_item, container, false);
        // Binding has to follow inflation because the binder looks the views up in rootView.
        ButterKnife.bind(this,rootView);
        // Paired with the unregister in onDestroyView; the onEventMainThread and
        // onEventBackgroundThread methods below are the subscribers.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fallback for a presenter lost on recreation: the parent MyScenesFragment supplies its
        // own.
        if(sceneListener==null&&(getParentFragment() instanceof MyScenesFragment)){
            sceneListener = ((MyScenesFragment)this.getParentFragment()).getPresenter();
        }
        PullToRefreshBase.Mode mode;
        // Index 1 has no pull gesture and no load-more, matching setCanLoadMore below. The other
        // tabs load the next page by pulling at the end of the list, which calls onRefresh.
        if (fragmentIndex == 1) {
            mode = PullToRefreshBase.Mode.DISABLED;
        } else {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        }
        pullToRefreshRecyclerView.setMode(mode);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        // recyclerView must be set before initRecyclerView, which configures it; the new adapter
        // is attached only after that call.
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        initRecyclerView();
        sceneAdapter = new SceneAdapter();
        sceneAdapter.setCanLoadMore(fragmentIndex != 1);
        recyclerView.setAdapter(sceneAdapter);
        // Starts the first load as soon as the list exists.
        refreshContent();
    }

    /**
     * When logged out, the loading view is hidden and the empty view is updated right away, and
     * only create source 0 (index 1) still asks the presenter for scenes. When logged in, the
     * loading view is shown, which also hides the empty view, and the presenter is asked for this
     * tab's source if one is set.
     */
    public void refreshContent() {
        if (UserInfoPrefs.getInstance().isLoggedOut()) {
            hideLoading();
            updateEmptyView();
            if(createSource== 0){
                sceneListener.loadScenes(UserInfoPrefs.getInstance().getUserId(),createSource);
            }
        } else {
            showLoading();
            if(sceneListener!=null){
                sceneListener.loadScenes(UserInfoPrefs.getInstance().getUserId(),createSource);
            }
        }
    }

    /**
     * UI 刷新
     */
    public void onEventMainThread(ItemsPageEvent event){
        // event.page carries the create source of the page, so pages for other tabs are dropped.
        // The parent must be a MyScenesFragment, because it is cast without a check.
        if(!isOtherSource(event.page)){
            // A page that reports more but brings no items keeps the loading view and skips the
            // empty view update. Example: hasMore true with an empty list leaves loading shown,
            // while hasMore false with an empty list hides loading and may show the empty view and
            // the pick tip.
            if(!(event.hasMore&& EmptyChecks.isListEmpty(event.items))){
                hideLoading();
            }
            ((MyScenesFragment)this.getParentFragment()).autoRefresh();
            // Only pages the presenter accepts for this source replace the list and end the pull
            // animation; a rejected page still updates the loading and empty views.
            if(sceneListener.matchesFilter(event,createSource)){
                sceneAdapter.setScenes(event.items);
                pullToRefreshRecyclerView.onRefreshComplete();
            }
            if(!(event.hasMore && EmptyChecks.isListEmpty(event.items))){
                updateEmptyView();
                // Runs after any setScenes above, so shouldShowPickTip counts the new rows.
                if (shouldShowPickTip()) {
                    showPickTip();
                } else {
                    hidePickTip();
                }
            }
        }
    }

    /**
     * 判断是否显示添加应用提示，手机应用栏第一个tab且没有数据时，显示
     */
    private boolean shouldShowPickTip() {
        // All four conditions must hold: logged in, index 0, no adapter rows, and the parent
        // either absent or visible. Index 0 adds no header row to getItemCount.
        return !UserInfoPrefs.getInstance().isLoggedOut() && fragmentIndex == 0 && sceneAdapter.getItemCount() <= 0 &&
                (getParentFragment() == null || getParentFragment().isVisible());
    }

    private boolean isOtherSource(int createSource){
        // True when the given source differs from this tab's source.
        return createSource!=this.createSource?true:false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // stateSaver writes into the same bundle that onCreate restores from.
        super.onSaveInstanceState(outState);
        stateSaver.saveState(outState);
    }

    /**
     * 初始化recycler view
     */
    private void initRecyclerView() {
        // Index 1 uses a two-column grid and the other tabs a vertical list; GridSpacingDecoration
        // checks which one is in use to choose its offsets.
        if (fragmentIndex == 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // Spacing is in dp; the decoration converts it to pixels using the screen density.
        int spacing = 8;
        // A new decoration is added to each new recyclerView, because initRecyclerView runs once
        // per view creation.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), spacing));
        recyclerView.setHasFixedSize(true);
        // On the first view, sceneAdapter is still null here; onViewCreated attaches the new
        // adapter right after this call.
        recyclerView.setAdapter(sceneAdapter);
    }

    public void showLoading() {
        // The loading view and the empty view are never both shown by this method; the empty view
        // comes back only through updateEmptyView.
        loadingView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Called by the pull from the end of the list, so only on indexes 0 and 2. The last
        // scene's createBy and updateTime are the paging cursor passed to loadScenesSince.
        Logger.debug("onLoadMore,fragmentId = " + fragmentIndex);
        MyScene lastScene = sceneAdapter.getLastScene();
        Logger.info("onLoadMore,lastScene = " + lastScene);
        // Without a presenter, a last scene or a login there is nothing to load, so the pull
        // animation is ended at once instead of spinning.
        if(sceneListener==null||lastScene==null|| !UserInfoPrefs.getInstance().isLogin()){
            pullToRefreshRecyclerView.onRefreshComplete();
        }else {
            sceneListener.loadScenesSince(UserInfoPrefs.getInstance().getUserId(), lastScene.createBy, lastScene.updateTime);
        }
    }

    private void updateEmptyView() {
        // hasData is read from the adapter's scene list before any clearing below.
        boolean hasData = EmptyChecks.isListNotEmpty(sceneAdapter.getScenes());
        int resId = getEmptyImageRes();
        // getEmptyImageRes returns 0 for an unknown index, and then the image is left unchanged.
        if (resId > 0) {
            emptyImageView.setImageResource(resId);
        }
        String content = getEmptyPrompt();
        emptyTextView.setText(content);
        Logger.info("shouldEmptyViewVisible(hasData)="+shouldShowEmpty(hasData));
        // When the empty view is shown, the adapter's scenes are cleared as well, so the list is
        // not left behind it. Example: logged out with data on source 1 empties the list.
        if(shouldShowEmpty(hasData)){
            if (sceneAdapter != null) {
                sceneAdapter.clearScenes();
            }
            emptyContainer.setVisibility(View.VISIBLE);
        }else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private int getEmptyImageRes() {
        // Maps indexes 2, 0 and 1 to their empty images; any other index gives 0.
        if (fragmentIndex == 2) {
            return R.drawable.scence_phone_empty;
        } else if (fragmentIndex == 0) {
            return R.drawable.scence_draft_empty;
        } else if (fragmentIndex == 1) {
            return R.drawable.scence_pc_empty;
        }
        return 0;
    }

    private String getEmptyPrompt() {
        Logger.info("getMyScenesEmptyPrompt-->"+fragmentIndex);
        // Index 1 has one prompt whether or not the user is logged in. Indexes 0 and 2 switch to
        // the login prompt when logged out, and any other index returns the empty string.
        String prompt = "";
        boolean isLogin = UserInfoPrefs.getInstance().isLogin();
        if (fragmentIndex == 0) {
            if(isLogin){
                prompt = getString(R.string.scene_phone_empty);
            }else {
                prompt = getString(R.string.scene_tip_no_login);
            }
        } else if (fragmentIndex == 1) {
            prompt = getString(R.string.scene_draft_empty);
        } else if (fragmentIndex == 2){
            if(isLogin){
                prompt = getString(R.string.scene_pc_empty);
            }else {
                prompt = getString(R.string.scene_tip_no_login);
            }
        }
        Logger.info("getMyScenesEmptyPrompt-->prompt="+prompt);
        return prompt;
    }

    /**
     * 已登录且有数据时不显示空视图；
     * 未登录、有数据且来源为 0 时也不显示
     */
    private boolean shouldShowEmpty(boolean hasData) {
        // Hidden only when there is data and either the user is logged in, or logged out on create
        // source 0. Example: logged out with data on source 1 gives true; the same on source 0
        // gives false; with no data the result is always true.
        return (UserInfoPrefs.getInstance().isLogin() && hasData) || (UserInfoPrefs.getInstance().isLoggedOut() && hasData && createSource == 0) ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume,FRAGMENT_ID = " + fragmentIndex);
    }

    @Override
    public void onDestroyView() {
        // The views are released first; after this the bound fields are null.
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The reference is dropped so that showMoreMenu builds a new dialog for the next view.
        if (moreMenuDialog != null) {
            moreMenuDialog = null;
        }
        // Unregistering here stops the handlers from reaching the now-null view fields.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Initialised at construction, before onCreate restores into it; in this class it only carries
     * saved instance state.
     */
    private final ImagePicker stateSaver = new ImagePicker();


    public int getCreateSource() {
        return createSource;
    }


    /**
     * Changes which events this tab accepts and which source later loads request. It starts no
     * reload, and onCreate overwrites it from the arguments.
     */
    public void setCreateSource(int createSource) {
        this.createSource = createSource;
    }

    /**
     * Only affects decisions made after the call; onCreate overwrites it from the arguments.
     */
    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    /**
     * Stored on this instance only; onViewCreated replaces a null value with the parent's
     * presenter.
     */
    public void setSceneListener(ScenesPresenter sceneListener) {
        this.sceneListener = sceneListener;
    }

    /**
     * UI 刷新
     */
    public void onEventMainThread(ItemsLoadEvent event){
        // event.count carries the create source here, as page does in ItemsPageEvent. The items
        // are appended after the current ones and the pull animation ends; the loading and empty
        // views are left as they are.
        if(!isOtherSource(event.count)){
            sceneAdapter.appendScenes(event.items);
            pullToRefreshRecyclerView.onRefreshComplete();
        }
    }

    /**
     * 显示添加应用最大气泡
     */
    private void showPickTip() {
        // scale converts dp to pixels for the bottom offset used below.
        Context context = getActivity();
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // Built only on the first call: a centred horizontal layout holding white 15sp text on the
        // tip background, inside a focusable PopupWindow sized to its content.
        if (pickTipPopup == null) {

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.pick_tip_bg);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15f);
            textView.setGravity(Gravity.CENTER);
            textView.setText("点此开始创作");
            layout.addView(textView);

            pickTipPopup = new PopupWindow(layout,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 通过反射关闭弹窗的触摸模态
            try {
                // setTouchModal is reached by reflection because PopupWindow does not expose it
                // publicly; with false, touches outside the popup can reach the window behind it.
                // If the method is missing or the call fails, the stack trace is printed and the
                // popup keeps its default touch handling.
                Method m1 = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                m1.setAccessible(true);
                m1.invoke(pickTipPopup,false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // A fully transparent background is set so that, together with setOutsideTouchable(true),
        // a touch outside the tip dismisses it.
        pickTipPopup.setBackgroundDrawable(new ColorDrawable(0));
        pickTipPopup.setOutsideTouchable(true);
        if (!pickTipPopup.isShowing()) {
            // Shown at bottom centre of container's window, 56dp above the bottom edge, which is
            // 168 pixels at density 3. The isShowing check keeps repeated calls from showing it
            // twice.
            pickTipPopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (scale * 56));
        }
    }

    private void hidePickTip() {
        if (pickTipPopup != null && pickTipPopup.isShowing()) {
            pickTipPopup.dismiss();
        }
    }

    private void showMoreMenu(MyScene myScene) {
        // Created lazily with the current activity.
        if (moreMenuDialog == null) {
            moreMenuDialog = new MoreMenuDialog(this.getActivity());
        }
        if (moreMenuDialog != null) {
            // showForScene loads the scene into the dialog, which is then dismissed and shown so
            // that a dialog already open comes up again for the new scene.
            moreMenuDialog.showForScene(myScene, false);
            moreMenuDialog.dismiss();
            moreMenuDialog.show();
        }
    }

    /**
     * 处理场景操作的选择事件
     */
    public void onEventMainThread(SelectionEvent event){
        // Only unselected events for this tab's scenes are handled, and isOtherSceneSource also
        // drops null models. Any loading dialog from an earlier action is closed first.
        if(!isOtherSceneSource(event.model)&&!event.selected){
            dismissLoadDialog();
            if(event.app!=null){
                // A disabled action that can handle a missing app reports that instead of running.
                if(!event.enabled&&event.app instanceof UninstalledHandler){
                    ((UninstalledHandler) event.app).onAppNotInstalled(getActivity(), event.model);
                }else if(event.app instanceof DeleteSceneAction) {
                    // Delete does not run directly. It builds a confirm dialog whose callback,
                    // ConfirmDeleteListener, receives this fragment and the event; album scenes
                    // get the long web page message instead of the plain one.
                    String message = getString(R.string.alert_delete_my_scene);
                    if (event.model.isAlbumScene()) {
                        message = getString(R.string.alert_delete_my_long_web_page);
                    }
                    ConfirmDialog.create(getActivity())
                            .setButtons(getString(R.string.no), getString(R.string.yes))
                            .setCallback(new ConfirmDeleteListener(this,event))
                            .setMessage(message);

                }else{
                    // The loading dialog is shown only for actions that report a callback, and
                    // dismissLoadDialog closes it when a later event arrives.
                    if(event.app.hasCallback()){
                        showLoadDialog();
                    }
                    event.app.execute(getActivity(), event.model);
                }
            }
        }
    }
    public void onEventMainThread(AppSelectEvent event) {
        // Handles this tab's scenes on the main thread, and only for actions that are
        // SceneActionListener. selected true means success: the listener is told, then the adapter
        // is patched according to the action's class. selected false only reports failure.
        if (!isOtherSceneSource(event.model)) {
            dismissLoadDialog();
            Action action = event.app;
            if(action!=null && action instanceof SceneActionListener){
                if (event.selected) {
                    ((SceneActionListener) action).onSuccess(getActivity(), event.model);
                    // Taking a scene offline sets its state to 2 in place, which the row shows as
                    // the preview flag.
                    if (action instanceof OfflineSceneAction) {
                        if (sceneAdapter != null) {
                            sceneAdapter.markScenePublished(event.model.appId);
                        }
                    } else if (action instanceof CopySceneAction) {
                        // A copy makes a new scene, so the whole list is reloaded from the
                        // presenter.
                        if (sceneListener != null) {
                            sceneListener.reloadScenes(UserInfoPrefs.getInstance().getUserId(),createSource);
                        }
                    } else if (action instanceof DeleteSceneAction) {
                        // After removal the empty view is checked again, because the list may now
                        // be empty.
                        if (sceneAdapter != null) {
                            sceneAdapter.removeScene(event.model.appId);
                            updateEmptyView();
                        }
                    } else if (action instanceof SceneSettingAction) {
                        // Settings replace the scene and, on indexes 0 and 2, move it to the top.
                        if (sceneAdapter != null) {
                            sceneAdapter.updateScene(event.model);
                        }
                    } else if (action instanceof EmptyAction) {
                        // Inserts or replaces the returned scene locally, then also reloads the
                        // full list.
                        if (sceneAdapter != null) {
                            sceneAdapter.upsertScene((event.model));
                        }
                        if (sceneListener != null) {
                            sceneListener.reloadScenes(UserInfoPrefs.getInstance().getUserId(),createSource);
                        }
                    }
                } else {
                    ((SceneActionListener) action).onFailure(getActivity(), event.model);
                }
            }
        }
    }

    /**
     * EventBus calls this on a background thread for the same AppSelectEvent, so onStart runs off
     * the main thread and must not touch views. Only selected events are passed on.
     */
    public void onEventBackgroundThread(AppSelectEvent event) {
        if (!isOtherSceneSource(event.model)) {
            if (event.app != null && event.selected) {
                ((SceneActionListener) event.app).onStart(getActivity(), event.model);
            }
        }
    }

    /**
     * 检测是否是其他类型的应用
     */
    private boolean isOtherSceneSource(MyScene myScene) {
        // True, meaning the scene is not this tab's, when logged out on any source other than 0,
        // when the scene is null, or when its createBy differs from this tab's source. Example:
        // source 0, logged out, createBy 0 gives false, so the event is handled.
        return (createSource != 0 && UserInfoPrefs.getInstance().isLoggedOut())
                || myScene == null || createSource != myScene.createBy ? true : false;
    }
    /**
     * 事件监听
     */
    public void onEventMainThread(ToggleEvent event) {
        // flag true reloads through refreshContent; false only re-evaluates the empty view against
        // the current list.
        Logger.debug("[onEventMainThread],LoginStatusEvent,event.isLogin =" + event.flag+ ",fragmentId ="+fragmentIndex);
        if (event.flag) {
            refreshContent();
        } else {
            updateEmptyView();
        }
    }

    final void showLoadDialog(){
        // The dialog is kept so dismissLoadDialog can close it; while the reference is null,
        // dismissLoadDialog does nothing.
        loadDialog = LoadDialog.showLoading(getActivity());
    }

    private void dismissLoadDialog(){
        if(loadDialog!=null)loadDialog.dismiss();
    }

    /**
     * 列表项间距
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(Context context, int spacingDp) {

            // Converts dp to pixels once. Example: 8dp at density 2.0 gives 16 pixels.
            this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view no longer in the adapter, and -1 % 2
            // is -1 in Java, so such a view takes the odd branch.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                // Even positions sit in the left column and get full left and half right spacing,
                // odd ones the reverse, so two neighbours add up to one full gap. With 16 pixels,
                // the left cell gets (16,16,8,0) and the right cell (8,16,16,0), leaving 16
                // between them.
                if (position % 2 == 0) {
                    outRect.set(spacing, spacing, spacing / 2, 0);
                } else {
                    outRect.set(spacing / 2, spacing, spacing, 0);
                }
            } else {
                // List rows get spacing on the left, top and right but none at the bottom, so the
                // gap between two rows is the lower row's top offset.
                outRect.set(spacing, spacing, spacing, 0);
            }
        }
    }

    /**
     * scence adapter
     */
    public class SceneAdapter extends LiveappRecyclerView.LoadMoreAdapter<MyScene> implements View.OnClickListener {

        /**
         * View type of the header row at position 0 on index 2.
         */
        public static final int TYPE_PC_HEADER = 1;

        /**
         * Index 1 always gets a grid cell, whatever the view type. On the other tabs the header
         * type gets the header layout and every other type a list row; each holder receives this
         * adapter as its click listener.
         */
        @Override
            protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHolder;
                Logger.info("viewType=" + viewType);
                if (fragmentIndex == 1) {
                    View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_grid_item, parent, false);
                    viewHolder = new MyDraftViewHolder(gridView, this);
                } else {
                    if (TYPE_PC_HEADER == viewType) {
                        View pcHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_list_pc_header, parent, false);
                        viewHolder = new PcHeaderViewHolder(pcHeaderView);
                    } else {
                        View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_linear_item, parent, false);
                        viewHolder = new MySceneViewHolder(listView, fragmentIndex, this);
                    }
                }
                return viewHolder;

            }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

                Logger.info("getItemViewType(position)="+getItemViewType(position));
                // Header rows carry no data. On index 2 the scene comes from the position minus
                // one because of the header, so adapter position 3 binds getItem(2).
                if (getItemViewType(position) != TYPE_PC_HEADER) {
                    if (holder instanceof MySceneViewHolder) {
                        MyScene myScene = getItem(position);
                        if(fragmentIndex==PageItemFragment.TYPE_PHONE){
                            myScene = getItem(position-1);
                            Logger.info("myScene="+myScene);
                        }
                        ((MySceneViewHolder) holder).bindData(myScene);
                    } else if (holder instanceof MyDraftViewHolder) {
                        MyScene myScene = getItem(position);
                        ((MyDraftViewHolder) holder).bindData(myScene);
                    }
                }
            }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header only on index 2; every other position keeps the base type.
            return fragmentIndex == PageItemFragment.TYPE_PHONE && position == 0 ? TYPE_PC_HEADER : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
                // Index 2 adds one row for the header, but only when there is data, so an empty
                // list on that tab has no header. Example: 5 scenes give the base count plus one.
                return fragmentIndex == PageItemFragment.TYPE_PHONE  && getDataCount() > 0 ? super.getItemCount() + 1 : super.getItemCount();
        }

        /**
             * 获取场景集合
             */
            public List<MyScene> getScenes() {
                // Returns the base adapter's data list; clearScenes clears the list it gets from
                // here.
                return getData();
            }

            /**
             * 设置数据
             */
            public void setScenes(List<MyScene> scenes) {
                // Notifies through recyclerView.getAdapter(), which is this adapter once attached,
                // so the whole list is redrawn.
                replaceData(scenes);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            public void clearScenes() {
                // Returns early on an empty list so no redraw is triggered.
                if (getDataCount() == 0) {
                    return;
                }
                getScenes().clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            /**
             * 在已有数据的尾部添加数据
             */
            public void appendScenes(List<MyScene> moreScenes) {

                appendData(moreScenes);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            /**
             * 删除同appId的数据
             */
            public void removeScene(int appId) {
                // Only the first scene with the id is removed. Index 2 notifies one row later to
                // step over the header, so data index 2 is row 3.
                for (int i = 0; i < getScenes().size(); i++) {
                    int id = getItem(i).appId;
                    if (id == appId) {
                        Logger.debug("[deleteItems],app_id = " + appId + ",id = " + i);
                        removeItem(i);
                        if(fragmentIndex==PageItemFragment.TYPE_PHONE){
                            recyclerView.getAdapter().notifyItemRemoved(i+1);
                        }else{
                            recyclerView.getAdapter().notifyItemRemoved(i);
                        }
                        break;
                    }
                }
            }

        @Override
        public void onClick(View v) {

            // The tag is the adapter position that the holder set just before calling here.
            if(v.getTag() instanceof Integer) {

                int position = (Integer) v.getTag();
                Logger.info("click position:" + position);
                // On index 2 the header shifts positions by one. A negative result, from the
                // header or from a holder with no adapter position (-1), is ignored.
                if (fragmentIndex == PageItemFragment.TYPE_PHONE) {
                    --position;
                }
                if (position < 0) {
                    return;
                }
                MyScene myScene = getScenes().get(position);
                // Buttons are checked by view id before the row itself: the more button opens the
                // menu, the two statistics buttons open their URL pages, and any other view in the
                // row opens the scene.
                if (v.getId() == R.id.check_more) {
                    showMoreMenu(myScene);
                }else if (v.getId() == R.id.check_statistics_base) {
                    MoreMenuDetailsActivity.startWeb(getActivity(),myScene.statisticBaseUrl, String.valueOf(myScene.appId), myScene.title);
                }else if (v.getId() == R.id.check_statistics_form) {
                    MoreMenuDetailsActivity.startWeb(getActivity(),myScene.statisticFormUrl, String.valueOf(myScene.appId), myScene.title);
                } else if(myScene.sceneType == 2){
                    // Scenes of type 2 always open in preview type 2. Other scenes preview as type
                    // 1 on indexes 0 and 2, while index 1 opens the maker with the scene as a
                    // draft, passing its appId for both id arguments. The scene is passed as JSON.
                    PreviewActivity.startWithType(getActivity(), GsonUtils.toJson(myScene), 2);
                } else {
                    if(fragmentIndex==PageItemFragment.TYPE_DRAFT||fragmentIndex==PageItemFragment.TYPE_PHONE){
                        PreviewActivity.startWithType(getActivity(), GsonUtils.toJson(myScene),1);
                    }else{
                        MakerActivity.startWithDraft(getActivity(),GsonUtils.toJson(myScene), myScene.appId, myScene.appId);
                    }
                }
            }
        }

        /**
         * 更新数据，并移到最前面
         */
        public void updateScene(MyScene myScene) {
            // Finds the scene by appId and replaces it. On indexes 0 and 2 it is also moved to the
            // top with each step notified and the list scrolled to the top; on index 2 every row
            // is one later and the scene is inserted at row 1, below the header. On index 1 only
            // the data is replaced.
            if(myScene!=null && getScenes().size()>0){
                for(int i=0;i<getScenes().size();i++){
                    if(getScenes().get(i).appId==myScene.appId){
                        getScenes().set(i, myScene);
                        if(fragmentIndex==PageItemFragment.TYPE_DRAFT){
                            notifyItemChanged(i);
                            MyScene temp = getScenes().remove(i);
                            notifyItemRemoved(i);
                            getScenes().add(0,temp);
                            notifyItemInserted(0);
                            recyclerView.scrollToPosition(0);
                        }else if(fragmentIndex==PageItemFragment.TYPE_PHONE){
                            notifyItemChanged(i+1);
                            MyScene temp = getScenes().remove(i);
                            notifyItemRemoved(i+1);
                            getScenes().add(0,temp);
                            notifyItemInserted(1);
                            recyclerView.scrollToPosition(0);
                        }
                        break;
                    }
                }
            }
        }
            /**
             * 🈚️数据
             */
            public boolean isEmpty() {
                return getScenes().size() == 0;
            }

        /**
         * 将对应场景的状态置为 2 并刷新该项
         */
        public void markScenePublished(int id) {
                // Id 0 and an empty list are ignored. State 2 is the value
                // MySceneViewHolder.bindData checks to show the preview flag. The row is refreshed
                // on indexes 0 and 2, with the header offset on index 2, while on index 1 only the
                // data changes.
                if(id==0||getScenes().size()<=0){
                    return;
                }

                for(int i=0;i<getScenes().size();i++){
                    MyScene myScene = getScenes().get(i);
                    if(myScene.appId==id){
                        myScene.state = 2;
                        if(fragmentIndex==PageItemFragment.TYPE_DRAFT){
                            recyclerView.getAdapter().notifyItemChanged(i);
                        }else if(fragmentIndex==PageItemFragment.TYPE_PHONE){
                            recyclerView.getAdapter().notifyItemChanged(i+1);
                        }
                        break;
                    }
                }
            }

        public MyScene getLastScene() {
            // The last loaded scene, or null when there is none; onRefresh uses it as the paging
            // cursor.
            return getDataCount() > 0 ? getItem(getDataCount() - 1) : null;
        }

        public void upsertScene(MyScene myScene) {
                boolean update = false;
                // A scene with appId 0 skips the search and is always appended. A match is
                // replaced in place and refreshed, one row later on index 2.
                if(myScene.appId!=0&&getScenes().size()>0){
                    for(int i=0;i<getScenes().size();i++){
                        MyScene targetScene  = getScenes().get(i);
                        if(myScene.appId==targetScene.appId){
                            update = true;
                            getScenes().set(i, myScene);
                            if(fragmentIndex==PageItemFragment.TYPE_DRAFT){
                                recyclerView.getAdapter().notifyItemChanged(i);
                            }else if(fragmentIndex==PageItemFragment.TYPE_PHONE){
                                recyclerView.getAdapter().notifyItemChanged(i+1);
                            }
                            break;
                        }
                    }
                }
                // With no match, the scene is added at the end and the insertion is notified at
                // the new data count.
                if(!update){
                    addLastItem(myScene);
                    notifyItemInserted(getDataCount());
                }

            }

    }

    /**
     * my draft
     */
    static class MyDraftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * These fields are filled by the matching view binder inside the constructor.
         */
        @Bind(R.id.logo)
        ImageView logoImageView;
        @Bind(R.id.title_text)
        TextView titleTextView;
        @Bind(R.id.date_text)
        TextView dateTextView;
        @Bind(R.id.check_more)
        View checkMoreView;

        /**
         * The adapter, which handles all clicks for this cell.
         */
        private View.OnClickListener clickListener;

        public MyDraftViewHolder(View itemView,View.OnClickListener listener) {
            super(itemView);
            // Binding must come first, because checkMoreView is null until then.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            checkMoreView.setOnClickListener(this);
            clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the current list after moves and
            // removals. It may be -1 while the holder has no position, which the adapter ignores.
            v.setTag(getAdapterPosition());
            if(clickListener!=null){
                clickListener.onClick(v);
            }
        }

        public void bindData(MyScene myScene) {
            // Each bind sets every field, because holders are reused for other scenes.
            dateTextView.setText(DateUtils.formatDate(myScene.updateTime));
            titleTextView.setText(myScene.title);
            // The same fallback logo is passed for all three image options. Without a logo URL the
            // fallback is set directly, so a reused holder does not keep the previous scene's
            // image.
            if (EmptyChecks.isStringNotEmpty(myScene.logo)) {
                ImageLoader.getInstance().displayImage(myScene.logo, logoImageView,
                        ImageOptions.build(R.drawable.app_shared_logo,
                                R.drawable.app_shared_logo,
                                R.drawable.app_shared_logo));
            } else {
                logoImageView.setImageResource(R.drawable.app_shared_logo);
            }
        }
    }

    /**
     * Holds the header row that index 2 shows at position 0; it binds no data.
     */
    static class PcHeaderViewHolder extends RecyclerView.ViewHolder {

        public PcHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * my scene my
     */
    static class MySceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.logo)
        ImageView logoImageView;
        @Bind(R.id.preview_flag)
        ImageView previewFlagView;
        @Bind(R.id.title_text)
        TextView titleTextView;
        @Bind(R.id.date_text)
        TextView dateTextView;
        @Bind(R.id.pv_text)
        TextView pvTextView;
        @Bind(R.id.desc_text)
        TextView descTextView;
        @Bind(R.id.check_statistics_base)
        TextView checkStatisticsBaseView;
        @Bind(R.id.check_statistics_form)
        TextView checkStatisticsFormView;
        @Bind(R.id.check_more)
        TextView checkMoreView;
        @Bind(R.id.tv_long_web_page_flag)
        TextView longWebPageFlag;


        /**
         * The adapter, which handles every click in the row.
         */
        View.OnClickListener clickListener;
        /**
         * Copy of the fragment index given at construction; it only decides whether the cover
         * height is recomputed.
         */
        int listType;
        public MySceneViewHolder(View itemView,int fragmentIndex,View.OnClickListener listener) {
            super(itemView);
            // Binding must come before the listener calls below, which use the bound buttons.
            ButterKnife.bind(this, itemView);
            setIsRecyclable(true);
            clickListener = listener;
            itemView.setOnClickListener(this);
            checkMoreView.setOnClickListener(this);
            checkStatisticsBaseView.setOnClickListener(this);
            checkStatisticsFormView.setOnClickListener(this);
            this.listType = fragmentIndex;

            // 列表类型为 1 时按屏幕宽度设置封面高度
            int windowWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            float scale = itemView.getContext().getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = logoImageView.getLayoutParams();
            // For list type 1 the cover height is half of the screen width minus 24dp, times 1.45.
            // Example: 1080 pixels at density 3 gives (1080 - 72) / 2 * 1.45 = 730.8, stored as
            // 730.
            if (listType == 1) {
                params.height = (int) (((windowWidth - scale * 24) / 2 * 1.45f));
                logoImageView.setLayoutParams(params);
            }
        }

        @Override
        public void onClick(View v) {
            // Same tagging as in the grid cell holder; the adapter reads the position from the
            // tag.
            v.setTag(getAdapterPosition());
            if(clickListener!=null){
                clickListener.onClick(v);
            }
        }

        public void bindData(MyScene myScene) {
            dateTextView.setText(DateUtils.formatDate(myScene.updateTime));
            titleTextView.setText(myScene.title);

            // The page view count is shown as a plain number.
            if (pvTextView != null) {
                pvTextView.setText(String.valueOf(myScene.pv));
            }
            if (previewFlagView != null) {
                // State 2, which markScenePublished sets, shows the preview flag.
                previewFlagView.setVisibility(myScene.state == 2 ? View.VISIBLE : View.GONE);
            }
            if (descTextView != null) {
                descTextView.setText(myScene.desc);
            }
            if (EmptyChecks.isStringNotEmpty(myScene.logo)) {
                ImageLoader.getInstance().displayImage(myScene.logo, logoImageView,
                        ImageOptions.build(R.drawable.app_shared_logo,
                                R.drawable.app_shared_logo,
                                R.drawable.app_shared_logo));
            } else {
                logoImageView.setImageResource(R.drawable.app_shared_logo);
            }
            // Type 2 scenes show the long web page flag. Both states are set because the holder is
            // reused.
            if (myScene.sceneType == 2) {
                longWebPageFlag.setVisibility(View.VISIBLE);
            } else {
                longWebPageFlag.setVisibility(View.GONE);
            }
            // The form statistics button appears only when the scene has a form statistics URL;
            // the base statistics button is not toggled here.
            if(EmptyChecks.isStringNotEmpty(myScene.statisticFormUrl)){
                checkStatisticsFormView.setVisibility(View.VISIBLE);
            } else {
                checkStatisticsFormView.setVisibility(View.GONE);
            }
        }
    }
}
