/*
 * Shares content to QQ, QZone, Sina Weibo, WeChat and WeChat Moments through one social service
 * held by a process-wide singleton. Each shareTo method first registers the SSO handler its
 * platform needs, then share() stores the content on the service and starts a direct share. The
 * overloads without a listener pass a ShareResultListener. Its completion callback calls
 * postShareResult on the singleton, which turns the status into a ShareResultEvent on the default
 * EventBus. The handlers and the stored application context are shared state that lasts until
 * resetShareConfig runs or the process ends.
 */
package cn.norvevik.liveapp.share;

import android.app.Activity;
import android.content.Context;

import cn.norvevik.library.utils.AppUtils;
import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ShareResultEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

/**
 * 分享工具类: 通过友盟社会化组件分享到微信、朋友圈、QQ、QQ空间和新浪微博.
 * A share without a listener posts its outcome as a ShareResultEvent.
 */
public class ShareUtils {

    /** The social service of sharing; SharedActivity hands its SSO results to the same one. */
    public static final String UMENG_SHARE_KEY = "com.umeng.share";

    /**
     * Only the install checks read these package names; no share method checks whether a client is
     * installed.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * postShareResult treats only this status as success; every other value, including 0 or a
     * negative one, counts as failure.
     */
    private static final int STATUS_SUCCESS = 200;

    /**
     * Created when the class loads, so the socialService below is fetched once per process.
     */
    private static final ShareUtils INSTANCE = new ShareUtils();

    private final UMSocialService socialService = UMServiceFactory.getUMSocialService(UMENG_SHARE_KEY);

    /**
     * Created by the first QQ or QZone share with that call's activity, and reused until
     * resetShareConfig sets it to null.
     */
    private UMQQSsoHandler qqHandler;

    /**
     * Created by the first WeChat or Moments share with that call's activity, and reused until
     * resetShareConfig sets it to null.
     */
    private UMWXHandler weixinHandler;

    /**
     * Application context captured by share(). postShareResult needs it to format the failure
     * message, so a failing status must arrive after at least one share has run.
     */
    private Context context;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    public UMSocialService getUMSocialService() {
        return socialService;
    }

    public boolean isQQInstalled() {
        return AppUtils.isPackageInstalled(QQ_PACKAGE);
    }

    public boolean isWeChatInstalled() {
        return AppUtils.isPackageInstalled(WECHAT_PACKAGE);
    }

    /**
     * Alias of isWeChatInstalled with the other capitalisation; both give the same answer.
     */
    public boolean isWechatInstalled() {
        return isWeChatInstalled();
    }

    public boolean isWeiboInstalled() {
        return AppUtils.isPackageInstalled(WEIBO_PACKAGE);
    }

    /**
     * Alias of isWeiboInstalled; both check the same package.
     */
    public boolean isSinaInstalled() {
        return isWeiboInstalled();
    }

    /**
     * Without a listener, the outcome goes out as a ShareResultEvent through ShareResultListener.
     */
    public void shareToQQ(Activity activity, QQShareContent shareContent) {
        shareToQQ(activity, shareContent, new ShareResultListener());
    }

    public void shareToQQ(Activity activity, QQShareContent shareContent, SocializeListeners.SnsPostListener listener) {
        addQQPlatform(activity);
        share(activity, SHARE_MEDIA.QQ, shareContent, listener);
    }

    public void shareToQZone(Activity activity, QZoneShareContent shareContent) {
        shareToQZone(activity, shareContent, new ShareResultListener());
    }

    public void shareToQZone(Activity activity, QZoneShareContent shareContent, SocializeListeners.SnsPostListener listener) {
        // QQ空间经由QQ客户端分享
        addQQPlatform(activity);
        share(activity, SHARE_MEDIA.QZONE, shareContent, listener);
    }

    public void shareToSina(Activity activity, SinaShareContent shareContent) {
        shareToSina(activity, shareContent, new ShareResultListener());
    }

    /**
     * Sina needs no handler registration here, unlike QQ, QZone and the two WeChat targets.
     */
    public void shareToSina(Activity activity, SinaShareContent shareContent, SocializeListeners.SnsPostListener listener) {
        share(activity, SHARE_MEDIA.SINA, shareContent, listener);
    }

    public void shareToWeixin(Activity activity, WeiXinShareContent shareContent) {
        shareToWeixin(activity, shareContent, new ShareResultListener());
    }

    public void shareToWeixin(Activity activity, WeiXinShareContent shareContent, SocializeListeners.SnsPostListener listener) {
        addWeixinPlatform(activity);
        share(activity, SHARE_MEDIA.WEIXIN, shareContent, listener);
    }

    public void shareToWeixinCircle(Activity activity, CircleShareContent shareContent) {
        shareToWeixinCircle(activity, shareContent, new ShareResultListener());
    }

    /**
     * Uses the same WeChat handler as shareToWeixin, so whichever of the two runs first creates
     * it.
     */
    public void shareToWeixinCircle(Activity activity, CircleShareContent shareContent, SocializeListeners.SnsPostListener listener) {
        addWeixinPlatform(activity);
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareContent, listener);
    }

    /**
     * Drops the platform handlers, which hold the activity they were made with, and the
     * content of the last share. The next share adds the platforms again.
     */
    public void resetShareConfig() {
        qqHandler = null;
        weixinHandler = null;
        socialService.setShareMedia(null);
    }

    private void addQQPlatform(Activity activity) {
        // Does nothing once a handler exists, so a later call's activity is ignored until
        // resetShareConfig clears the handler.
        if (qqHandler == null) {
            qqHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            qqHandler.i();
        }
    }

    private void addWeixinPlatform(Activity activity) {
        if (weixinHandler == null) {
            weixinHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            weixinHandler.i();
        }
    }

    private void share(Activity activity, SHARE_MEDIA platform, BaseShareContent shareContent,
                       SocializeListeners.SnsPostListener listener) {
        // Keeps the application context rather than the activity, so the singleton does not hold
        // on to the activity after it finishes.
        context = activity.getApplicationContext();
        // The content must be set before directShare, which shares whatever media the service
        // holds; it stays set until the next share or resetShareConfig.
        socialService.setShareMedia(shareContent);
        socialService.directShare(activity, platform, listener);
    }

    /**
     * Posts the outcome of a share; a failure carries the platform's status in its message.
     */
    void postShareResult(SHARE_MEDIA platform, int status) {
        // For example, status 200 gives success with a null message, while 500 gives failure with
        // share_failure_status formatted with 500.
        boolean success = status == STATUS_SUCCESS;
        String message = success ? null : context.getString(R.string.share_failure_status, status);
        EventBus.getDefault().post(new ShareResultEvent(platform, success, message));
    }

    /**
     * Posts a ShareResultEvent when the share completes.
     */
    static class ShareResultListener implements SocializeListeners.SnsPostListener {

        /**
         * Does nothing; only the completion callback below reports.
         */
        @Override
        public void a() {
        }

        @Override
        public void a(SHARE_MEDIA platform, int status, ar entity) {
            // Goes through the singleton, so the message uses the context stored by the most
            // recent share.
            getInstance().postShareResult(platform, status);
        }
    }

    /**
     * The listener of a case's share model (type two), made with the model's status.
     * The outcome is posted like any other share.
     */
    public static class CaseShareListener extends ShareResultListener {

        /**
         * The case model's status. It is kept apart from the callback's share status, and the
         * callback's parameter shadows it.
         */
        final int status;

        public CaseShareListener(int status) {
            this.status = status;
        }

        @Override
        public void a(SHARE_MEDIA platform, int status, ar entity) {
            // Logs both statuses, then lets the parent post the event, so success still depends
            // only on the share status.
            Logger.info("case share: platform=%s, case status=%d, share status=%d", platform, this.status, status);
            super.a(platform, status, entity);
        }
    }
}
