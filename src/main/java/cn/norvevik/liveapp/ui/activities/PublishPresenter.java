/*
 * Presenter that publishes a scene. publish fills a LiveAppPubRequest with its arguments and the
 * current user id. It then sends the request through the template service with a PublishCallback,
 * which updates the local scene and the view when the reply arrives.
 */
package cn.norvevik.liveapp.ui.activities;

import android.text.TextUtils;

import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppPubRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.mvp.MvpLifecycleEvent;

import java.io.File;

import retrofit.mime.TypedFile;

import cn.norvevik.liveapp.Logger;

/**
 * 发布界面逻辑类
 */
public class PublishPresenter extends MvpLifecycleEvent<ActivityContextView> {

    /**
     * 执行发布操作
     * @param appId             场景ID
     * @param title             标题
     * @param content           内容
     * @param thumb             缩略图
     * @param status            发布状态
     * @param isShowComment     是否显示评论
     */
    public void publish(int appId, String title, String content, String thumb, int status, int isShowComment) {
        final LiveAppPubRequest request = new LiveAppPubRequest();
        request.appId = appId;
        request.title = title;
        request.content = content;
        request.userId = UserInfoPrefs.getInstance().getUserId();
        request.state = status;
        request.isShowComment = isShowComment;

        Logger.debug("request: "+request.toString());

        getView().hideProgress();

        PublishCallback callback = new PublishCallback(this, request, thumb);
        if (TextUtils.isEmpty(thumb) || !thumb.startsWith("file://")) {
            ApiFactory.createTemplateService().publishAppWithFile(request.toMap(), null, callback);
        } else {
            ApiFactory.createTemplateService().publishAppWithFile(request.toMap(), new TypedFile("image/*", new File(thumb.replaceAll("file://", ""))), callback);
        }
    }
}
