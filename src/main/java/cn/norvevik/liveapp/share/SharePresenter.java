/*
 * Sends a scene to the publish service with an optional thumbnail upload. When the response
 * arrives, it updates the locally stored MyScene and reports to the attached SettingsView. The
 * share methods fill a platform-specific Umeng share content object and hand it to ShareUtils with
 * a ShareListener, which reports success according to the screen mode. Both callbacks run after
 * the request or share ends, so they check isViewAttached before touching the view.
 */
package cn.norvevik.liveapp.share;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppPubRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.SettingsView;
import cn.norvevik.liveapp.ui.activities.ShareFragment;
import cn.norvevik.model.content.MyScene;

import com.mvp.MvpLifecycleEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Publishes the scene before a share where the screen asks for it, and shares the
 * edited title, message, url and image through ShareUtils.
 */
public class SharePresenter extends MvpLifecycleEvent<SettingsView> {

    /**
     * Sent as the request's state and copied into the stored scene after a successful publish.
     */
    private static final int STATE_PUBLISH = 1;

    /**
     * Status the share callback reports for a successful post.
     */
    private static final int STATUS_SUCCESS = 200;

    /**
     * Publishes the scene (app/pub). The view shows its progress first (hideEmpty), then gets the result in
     * showMessage with the scene's url on success. A thumb that is a local file is uploaded with it.
     * @param appId   场景ID
     * @param title   标题
     * @param content 内容
     * @param thumb   缩略图
     */
    public void publishArticle(int appId, String title, String content, String thumb) {
        final LiveAppPubRequest request = new LiveAppPubRequest();
        request.appId = appId;
        request.title = title;
        request.content = content;
        // The user id goes into the request and is used later, with appId, to find the stored
        // scene.
        request.userId = UserInfoPrefs.getInstance().getUserId();
        request.state = STATE_PUBLISH;

        Logger.debug("request: " + request.toString());

        // Called before either request is sent, so the view shows progress on both the upload and
        // the plain path.
        getView().hideEmpty();

        PublishArticleCallback callback = new PublishArticleCallback(request, thumb);
        if (TextUtils.isEmpty(thumb) || !thumb.startsWith("file://")) {
            ApiFactory.createTemplateService().publishAppWithFile(request.toMap(), null, callback);
        } else {
            ApiFactory.createTemplateService().publishAppWithFile(request.toMap(), new TypedFile("image/*", new File(thumb.replaceAll("file://", ""))), callback);
        }
    }

    public void shareToQQ(Activity activity, String title, String message, String url, int type, UMImage image) {
        QQShareContent shareContent = new QQShareContent();
        fillContent(shareContent, title, message, url, image);
        ShareUtils.getInstance().shareToQQ(activity, shareContent, new ShareListener(type));
    }

    /**
     * Weibo has no link of its own: the url follows the message after a space.
     */
    public void shareToSina(Activity activity, String title, String message, String url, int type, UMImage image) {
        SinaShareContent shareContent = new SinaShareContent();
        shareContent.a(title);
        shareContent.d(message + " " + url);
        shareContent.a(image);
        ShareUtils.getInstance().shareToSina(activity, shareContent, new ShareListener(type));
    }

    public void shareToWeixin(Activity activity, String title, String message, String url, int type, UMImage image) {
        WeiXinShareContent shareContent = new WeiXinShareContent();
        fillContent(shareContent, title, message, url, image);
        ShareUtils.getInstance().shareToWeixin(activity, shareContent, new ShareListener(type));
    }

    public void shareToWeixinCircle(Activity activity, String title, String message, String url, int type, UMImage image) {
        CircleShareContent shareContent = new CircleShareContent();
        fillContent(shareContent, title, message, url, image);
        ShareUtils.getInstance().shareToWeixinCircle(activity, shareContent, new ShareListener(type));
    }

    /**
     * Shared by the QQ, WeChat and Moments paths; shareToSina calls the same methods on its
     * content except b.
     */
    private void fillContent(BaseShareContent shareContent, String title, String message, String url, UMImage image) {
        shareContent.a(title);
        shareContent.d(message);
        shareContent.b(url);
        shareContent.a(image);
    }

    /**
     * Keeps the stored scene in step with what was published.
     */
    class PublishArticleCallback implements Callback<LiveAppResponse> {

        final LiveAppPubRequest request;
        final String imagePath;

        PublishArticleCallback(LiveAppPubRequest request, String imagePath) {
            this.request = request;
            this.imagePath = imagePath;
        }

        @Override
        public void success(LiveAppResponse appResponse, Response response) {
            if (appResponse.responseSuccess()) {
                // The scene is looked up by the request's user and app ids. When none is stored,
                // nothing is saved but the view is still told of the success.
                MyScene s = MyScene.findByUserAndTemplate(request.userId, request.appId);
                if (s != null) {
                    s.url = appResponse.appUrl;
                    // An empty share image in the response leaves the stored shareImage and logo
                    // as they were.
                    if (!TextUtils.isEmpty(appResponse.shareImg)) {
                        s.shareImage = appResponse.shareImg;
                        s.logo = appResponse.shareImg;
                    }
                    s.desc = request.content;
                    s.title = request.title;
                    s.state = request.state;
                    // Seconds since the epoch.
                    s.updateTime = System.currentTimeMillis() / 1000;
                    s.save();
                }
                if (isViewAttached()) {
                    getView().showMessage(true, appResponse.appUrl);
                }
            } else {
                if (isViewAttached()) {
                    getView().showMessage(false, appResponse.responseMessage);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (isViewAttached()) {
                // A transport failure carries no server message, so the view gets an empty one.
                getView().showMessage(false, "");
            }
        }
    }

    /**
     * A successful share tells the view after the screen's mode: preview shows the
     * success banner (showError), publish hands on to the host's listener (dismissProgress), and save,
     * whose listener would share again, shows the success toast (showProgress). A failed share leaves
     * the view as it is.
     */
    class ShareListener implements SocializeListeners.SnsPostListener {

        final int type;

        ShareListener(int type) {
            this.type = type;
        }

        @Override
        public void a() {
        }

        @Override
        public void a(SHARE_MEDIA platform, int status, ar entity) {
            Logger.debug("share to %s: status=%d", platform, status);
            // Failed posts, and posts that finish after the view has detached, are dropped without
            // telling the view.
            if (status != STATUS_SUCCESS || !isViewAttached()) {
                return;
            }
            // A type that matches none of the three modes leads to no view call.
            if (type == ShareFragment.ShareMode.MODE_PREVIEW) {
                getView().showError();
            } else if (type == ShareFragment.ShareMode.MODE_PUBLISH) {
                getView().dismissProgress();
            } else if (type == ShareFragment.ShareMode.MODE_SAVE) {
                getView().showProgress();
            }
        }
    }
}
