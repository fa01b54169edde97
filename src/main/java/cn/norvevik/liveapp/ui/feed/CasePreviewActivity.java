/*
 * Opens a case page in a WebView from a CaseModel passed as JSON in the intent. onCreate parses
 * the model, hides the menus, installs the WebView clients and a JavaScript bridge, registers on
 * EventBus, asks for the favorite state and loads the case URL. A favorite tap adds a favorite
 * when the user is logged in and otherwise opens login; a later ToggleEvent with its flag set asks
 * for the state again. An AppVisibilityEvent hands its model to an app action or to that app's
 * not-installed handler.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.cache.FavoriteManager;
import cn.norvevik.liveapp.event.AppVisibilityEvent;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.ui.base.BaseWebViewActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.entity.CaseModel;

import de.greenrobot.event.EventBus;

/**
 * Shows the case page in a WebView. The menus (favorite, share, more, wanted) are shown
 * only on the case's own first page. A favorite tap made while logged out is sent after login.
 */
public class CasePreviewActivity extends BaseWebViewActivity {

    /**
     * Carries the case model as a JSON string; startWithJson writes it and onCreate reads it back.
     */
    public static final String EXTRA_CASE_MODEL = "extra_case_model";

    @Bind(R.id.titleView)
    TextView titleView;
    @Bind(R.id.favoriteMenu)
    View favoriteMenu;
    @Bind(R.id.shareMenu)
    View shareMenu;
    @Bind(R.id.moreMenu)
    View moreMenu;
    @Bind(R.id.wantedMenu)
    View wantedMenu;

    CaseModel caseModel;
    /**
     * Set when a favorite tap sent the user to login; CasePreviewFavoriteStatusCallback clears it.
     */
    boolean loginPending;
    private MoreMenuDialog moreMenuDialog;

    public static void startWithLog(Context context, CaseModel caseModel) {
        Logger.debug("caseModel=" + caseModel);
        // Serializes the model so it can travel as a string extra.
        startWithJson(context, GsonUtils.toJson(caseModel));
    }

    public static void startWithJson(Context context, String caseModelJson) {
        Intent intent = new Intent(context, CasePreviewActivity.class);
        intent.putExtra(EXTRA_CASE_MODEL, caseModelJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_preview);
        // Binding must come before hideMenus, which touches the bound menu views.
        ButterKnife.bind(this);

        // caseModel may end up null, so the steps below check it before use.
        caseModel = GsonUtils.fromJson(getIntent().getStringExtra(EXTRA_CASE_MODEL), CaseModel.class);
        // The menus start hidden, whatever the model holds.
        hideMenus();

        webView.setWebViewClient(new CasePreviewWebViewClient(this));
        webView.setWebChromeClient(new CasePreviewChromeClient(this));
        // Scripts in the page can call the bridge's exposed methods under the name
        // liveAppJSBridge.
        webView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");

        // Registered for the whole life of the activity, until onDestroy, not only while it is
        // resumed.
        EventBus.getDefault().register(this);
        loadFavoriteStatus();
        // No request is made when the model is missing or its URL is empty.
        if (caseModel != null && EmptyChecks.isStringNotEmpty(caseModel.caseUrl)) {
            webView.loadUrl(caseModel.caseUrl);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // none left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    void loadFavoriteStatus() {
        // Skipped when logged out; the ToggleEvent after login calls this again.
        if (caseModel != null && UserInfoPrefs.getInstance().isLogin()) {
            FavoriteManager.getInstance().ensureFavoritesLoaded(caseModel.caseId, FavoriteAdapter.CASE_TYPE,
                    new CasePreviewFavoriteStatusCallback(this));
        }
    }

    void addFavorite() {
        // Requires a non-null caseModel, since its caseId is read directly.
        FavoriteManager.getInstance().addFavoriteWithCallback(caseModel.caseId, FavoriteAdapter.CASE_TYPE,
                new CasePreviewFavoriteCallback(this));
    }

    void hideMenus() {
        favoriteMenu.setVisibility(View.GONE);
        shareMenu.setVisibility(View.GONE);
        moreMenu.setVisibility(View.GONE);
        wantedMenu.setVisibility(View.GONE);
    }

    void showMenus() {
        favoriteMenu.setVisibility(View.VISIBLE);
        shareMenu.setVisibility(View.VISIBLE);
        moreMenu.setVisibility(View.VISIBLE);
        wantedMenu.setVisibility(View.VISIBLE);
    }

    private void showShareDialog() {
        // Without a model or a share model, the tap does nothing.
        if (caseModel != null && caseModel.shareModel != null) {
            // One dialog per activity, made on first use and reused after that.
            if (moreMenuDialog == null) {
                moreMenuDialog = new MoreMenuDialog(this);
            }
            // Dismissed before it is refilled for the share model and shown again.
            moreMenuDialog.dismiss();
            moreMenuDialog.showForShare(caseModel.shareModel);
            moreMenuDialog.show();
        }
    }

    @OnClick(R.id.returnBack)
    public void onReturnBack() {
        onBackPressed();
    }

    @OnClick(R.id.favoriteMenu)
    public void onFavoriteButtonClick() {
        if (UserInfoPrefs.getInstance().isLogin()) {
            addFavorite();
        } else {
            // Marks the favorite as pending before the user leaves for login.
            loginPending = true;
            LoginMainActivity.start(this);
        }
    }

    @OnClick(R.id.shareMenu)
    public void onShareMenuClick() {
        showShareDialog();
    }

    /**
     * The full menu: the share row plus copy link and QR code.
     */
    @OnClick(R.id.moreMenu)
    public void onMoreMenuClick() {
        showShareDialog();
    }

    /**
     * Opens the case author's contact page in place; the menus then hide as on any page past the
     * first.
     */
    @OnClick(R.id.wantedMenu)
    public void onWantedMenuClick() {
        // Does nothing when the model or its contact URL is missing.
        if (caseModel != null && EmptyChecks.isStringNotEmpty(caseModel.contactUrl)) {
            webView.loadUrl(caseModel.contactUrl);
        }
    }

    /**
     * After login the favorite state is asked again; its callback sends a pending favorite.
     */
    public void onEventMainThread(ToggleEvent event) {
        // Only a set flag reloads the favorite state; a cleared flag is ignored.
        if (event.flag) {
            loadFavoriteStatus();
        }
    }

    public void onEventMainThread(AppVisibilityEvent event) {
        if (event.app != null) {
            // A hidden app that is an UninstalledHandler gets onAppNotInstalled; in every other
            // case execute runs if a model exists. For example, visible=false with a plain app and
            // a model still executes, while a null app does nothing.
            if (!event.visible && (event.app instanceof UninstalledHandler)) {
                ((UninstalledHandler) event.app).onAppNotInstalled(this, event.model);
            } else if (event.model != null) {
                event.app.execute(this, event.model);
            }
        }
    }
}
