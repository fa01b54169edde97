/*
 * Opens a feed's page in the base class's WebView and drives the like, comment, favorite and share
 * actions under it. onCreate reads the id and url from the intent and fills the share model and
 * like count from the stored Feed row. It then installs the web clients and the JS bridge,
 * registers on the EventBus and asks the server for the like and favorite state. A tap that needs
 * login either proceeds or sets a pending flag and opens login. A later ToggleEvent reloads the
 * state so that the status callbacks can finish the pending action.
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
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.cache.FavoriteManager;
import cn.norvevik.liveapp.event.AppVisibilityEvent;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.main.action.UriRoute;
import cn.norvevik.liveapp.main.action.ViewTemplateAction;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LikeFeedRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.ui.base.BaseWebViewActivity;
import cn.norvevik.model.content.Feed;
import cn.norvevik.model.entity.ShareModel;

import com.activeandroid.query.Select;

import de.greenrobot.event.EventBus;

/**
 * Shows the feed's link in a WebView, with like, comment, favorite and share in the
 * bottom bar. Started from a bare url (push, deep link) there is no feed id, so the bar is hidden.
 * A like or favorite tap made while logged out is sent once login succeeds.
 */
public class FeedDetailActivity extends BaseWebViewActivity {

    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_FEED_URL = "extra_feed_url";

    @Bind(R.id.titleView)
    TextView titleView;
    @Bind(R.id.likeCount)
    TextView likeCountView;
    @Bind(R.id.commentButton)
    TextView commentButton;
    @Bind(R.id.favoriteButton)
    View favoriteButton;
    @Bind(R.id.bottomBar)
    View bottomBar;

    /**
     * A value of 0 or below means there is no feed record: no database lookup, no status requests
     * and a hidden bottom bar.
     */
    int feedId;
    String feedUrl;
    /**
     * Built from the stored feed when there is one, else from the url alone.
     */
    ShareModel shareModel;
    int likeCount;
    boolean isLiked;
    /**
     * Set by a like or favorite tap while logged out. likeFeed clears likePendingLogin before it
     * posts, so a pending like is sent only once.
     */
    boolean likePendingLogin;
    boolean favoritePendingLogin;
    /**
     * Created on the first share tap and reused after that.
     */
    private MoreMenuDialog moreMenuDialog;

    public static void start(Context context, String feedUrl) {
        // -1 marks a url with no feed record, and onCreate then hides the bottom bar.
        startWithFeedId(context, -1, feedUrl);
    }

    public static void startWithFeedId(Context context, int feedId, String feedUrl) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_FEED_URL, feedUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        ButterKnife.bind(this);

        // Missing extras fall back to -1 for the id and null for the url.
        feedId = getIntent().getIntExtra(EXTRA_FEED_ID, -1);
        feedUrl = getIntent().getStringExtra(EXTRA_FEED_URL);
        Feed feed = null;
        // Only positive ids are looked up. executeSingle yields null when no row matches, and the
        // share model then carries only the url.
        if (feedId > 0) {
            feed = new Select().from(Feed.class)
                    .where(Feed.FEED_ID_COLUMN + " =? ", feedId)
                    .executeSingle();
        }
        shareModel = new ShareModel();
        shareModel.shareUrl = feedUrl;
        if (feed != null) {
            shareModel.shareTitle = feed.title;
            shareModel.shareDescription = feed.content;
            shareModel.shareImage = feed.imageUrl;
            shareModel.qrcodeUrl = feed.qrCodeUrl;
            likeCount = feed.likeCount;
        }
        // Shown before any server reply; it stays 0 when no stored feed was found.
        likeCountView.setText(String.valueOf(likeCount));

        webView.setWebViewClient(new FeedDetailWebViewClient(this));
        webView.setWebChromeClient(new FeedWebChromeClient(this));
        // Pages loaded in this WebView can call the bridge by the name liveAppJSBridge.
        webView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");

        // Paired with unregister in onDestroy. While registered, the onEventMainThread methods
        // receive their events on the main thread.
        EventBus.getDefault().register(this);
        if (feedId > 0) {
            loadLikeStatus();
            loadFavoriteStatus();
        } else {
            // Without a feed id, the like, comment and favorite actions have nothing to act on, so
            // the whole bar is hidden.
            hideBottomBar();
        }
        if (EmptyChecks.isStringNotEmpty(feedUrl)) {
            webView.loadUrl(feedUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the registration from onCreate; otherwise the bus would keep holding this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the screen only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks whether the user has liked this feed; LikeFeedCallback sends a like left pending by login.
     */
    void loadLikeStatus() {
        // A logged-out user gets no request, and the like count from the stored feed stays as
        // shown.
        if (UserInfoPrefs.getInstance().isLogin()) {
            ApiFactory.createGraphService().optIn(LikeFeedRequest.buildQueryRequest(feedId).toMap(),
                    new LikeFeedCallback(this));
        }
    }

    /**
     * FavoriteStatusCallback selects the button and adds a favorite left pending by login.
     */
    void loadFavoriteStatus() {
        if (UserInfoPrefs.getInstance().isLogin()) {
            FavoriteManager.getInstance().ensureFavoritesLoaded(feedId, FavoriteAdapter.ARTICLE_TYPE,
                    new FavoriteStatusCallback(this));
        }
    }

    void likeFeed() {
        // Cleared before the request, so a later status reload does not send the same like again.
        likePendingLogin = false;
        ApiFactory.createGraphService().optInFeed(LikeFeedRequest.buildLikeRequest(feedId).toMap(),
                new FeedDetailLikeCallback(this));
    }

    void addFavorite() {
        FavoriteManager.getInstance().addFavoriteWithCallback(feedId, FavoriteAdapter.ARTICLE_TYPE,
                new FeedDetailFavoriteCallback(this));
    }

    void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    void showPrompt(int resId) {
        PromptView.showToast(this, getString(resId));
    }

    /**
     * liveapp:// links from the page: a feed opens in a new detail screen, a template view with
     * id -1 opens its url in the preview, other valid routes run.
     */
    void handleUriRoute(UriRoute route) {
        // Feed routes are checked before UriRoute.isValid, and a route with an empty url does
        // nothing.
        if (route != null && route.isFeedAction()) {
            if (EmptyChecks.isStringNotEmpty(route.url)) {
                // -1 again: the new screen has no feed record and hides its bar.
                startWithFeedId(this, -1, route.url);
            }
        } else if (UriRoute.isValid(route)) {
            if (route.action instanceof ViewTemplateAction) {
                if (EmptyChecks.isStringNotEmpty(route.url)) {
                    // Example: id 12 loads template 12 through the action, while id -1 shows
                    // route.url in the preview with this feed's share model.
                    if (route.id != -1) {
                        ((ViewTemplateAction) route.action).loadTemplate(route.id);
                    } else {
                        PreviewActivity.startWithShare(this, route.url, shareModel);
                    }
                }
            } else {
                route.execute();
            }
        }
    }

    @OnClick(R.id.returnBack)
    public void onReturnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.likeCount)
    public void onLikeCountClick() {
        // When logged out, the tap is remembered and login opens. onEventMainThread(ToggleEvent)
        // picks the like up again after login.
        if (UserInfoPrefs.getInstance().isLogin()) {
            likeFeed();
        } else {
            likePendingLogin = true;
            LoginMainActivity.start(this);
        }
    }

    @OnClick(R.id.commentButton)
    public void onCommentButtonClick() {
        if (UserInfoPrefs.getInstance().isLogin()) {
            // A comment tap made while logged out is not remembered, so the user must tap again
            // after login.
            CommentDialog dialog = CommentDialog.newInstance(feedId);
            dialog.setCommentListener(new FeedDetailCommentListener(this));
            dialog.show(getSupportFragmentManager(), "comment");
        } else {
            LoginMainActivity.start(this);
        }
    }

    @OnClick(R.id.favoriteButton)
    public void onFavoriteButtonClick() {
        if (UserInfoPrefs.getInstance().isLogin()) {
            addFavorite();
        } else {
            favoritePendingLogin = true;
            LoginMainActivity.start(this);
        }
    }

    @OnClick(R.id.shareButton)
    public void onShareMenuClick() {
        if (moreMenuDialog == null) {
            moreMenuDialog = new MoreMenuDialog(this);
        }
        // Dismissed first, so a menu that is still showing is refilled with this share model
        // before it is shown again.
        moreMenuDialog.dismiss();
        moreMenuDialog.showForShare(shareModel);
        moreMenuDialog.show();
    }

    /**
     * After login the like and favorite states are asked again; their callbacks send what was
     * pending.
     */
    public void onEventMainThread(ToggleEvent event) {
        // Only a true flag on a screen with a feed id reloads; a false flag or a bare-url screen
        // does nothing.
        if (event.flag && feedId > 0) {
            loadLikeStatus();
            loadFavoriteStatus();
        }
    }

    /**
     * A tap in the share menu: an app that is not installed reports it, others share the model.
     */
    public void onEventMainThread(AppVisibilityEvent event) {
        if (event.app != null) {
            // An app that is not visible and lacks UninstalledHandler falls through to the next
            // branch and still runs when a model is present.
            if (!event.visible && (event.app instanceof UninstalledHandler)) {
                ((UninstalledHandler) event.app).onAppNotInstalled(this, event.model);
            } else if (event.model != null) {
                event.app.execute(this, event.model);
            }
        }
    }
}
