/*
 * Builds a WeChat Moments share payload from a MyScene, SceneAlbum or ShareModel and hands it to
 * ShareUtils.shareToWeixinCircle. For each of the three types, execute fills in the title, a
 * description and a thumbnail, then the link, and sends them. An empty description is replaced by
 * the default share message resource. The context must be an Activity, since it is cast before
 * sending. The album page calls onAppNotInstalled instead of execute when the share target is
 * marked not visible.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.Context;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import cn.norvevik.liveapp.Logger;

/**
 * {@link com.umeng.socialize.weixin.media.CircleShareContent}分享到微信朋友圈的分发器.
 */
public class CircleShareDispatcher implements UninstalledHandler, Action {

  @Override public boolean hasCallback() {
    return false;
  }

  /**
   * Any other argument type, null included, fails every instanceof check, so nothing is sent and
   * no error is raised.
   */
  @Override public void execute(Context context, Object acceptable) {
    CircleShareContent shareContent = new CircleShareContent();
    if (acceptable instanceof MyScene) {
      MyScene scene = (MyScene) acceptable;

      String desc = scene.desc;
      shareContent.d(EmptyChecks.isCharSequenceEmpty(desc)
          ? context.getString(R.string.share_default_message) : desc);

      // The thumbnail is picked in order: the scene's shareImage, then its logo, then the bundled
      // app_shared_logo. A scene with both strings empty still shares, using the app icon.
      UMImage umImage = null;
      if (EmptyChecks.isStringNotEmpty(scene.shareImage)) {
        umImage = new UMImage(context, scene.shareImage);
      }
      if (umImage == null && EmptyChecks.isStringNotEmpty(scene.logo)) {
        umImage = new UMImage(context, scene.logo);
      }
      if (umImage == null) {
        umImage = new UMImage(context, R.drawable.app_shared_logo);
      }

      shareContent.a(scene.title);
      shareContent.a(umImage);

      Logger.c("myScene.URL=" + scene.url);
      shareContent.b(scene.url);

      ShareUtils.getInstance().shareToWeixinCircle((Activity) context, shareContent);
    } else if (acceptable instanceof SceneAlbum) {
      // An album has only one remote image source, its icon, before the bundled logo fallback, and
      // links to its pageUrl.
      SceneAlbum album = (SceneAlbum) acceptable;
      shareContent.a(album.title);

      String desc = album.desc;
      shareContent.d(EmptyChecks.isCharSequenceEmpty(desc)
          ? context.getString(R.string.share_default_message) : desc);

      UMImage umImage = null;
      if (EmptyChecks.isStringNotEmpty(album.icon)) {
        umImage = new UMImage(context, album.icon);
      }
      if (umImage == null) {
        umImage = new UMImage(context, R.drawable.app_shared_logo);
      }

      shareContent.a(umImage);
      shareContent.b(album.pageUrl);

      ShareUtils.getInstance().shareToWeixinCircle((Activity) context, shareContent);
    } else if (acceptable instanceof ShareModel) {
      ShareModel share = (ShareModel) acceptable;

      shareContent.a(share.shareTitle);

      String desc = share.shareDescription;
      shareContent.d(EmptyChecks.isCharSequenceEmpty(desc)
          ? context.getString(R.string.share_default_message) : desc);

      UMImage umImage = null;
      if (EmptyChecks.isStringNotEmpty(share.shareImage)) {
        umImage = new UMImage(context, share.shareImage);
      }
      if (umImage == null) {
        umImage = new UMImage(context, R.drawable.app_shared_logo);
      }

      shareContent.a(umImage);
      shareContent.b(share.shareUrl);

      // Only a ShareModel reporting isTypeTwo passes a CaseShareListener built from its status;
      // every other ShareModel is sent without a listener.
      if (share.isTypeTwo()) {
        ShareUtils.getInstance()
            .shareToWeixinCircle((Activity) context, shareContent,
                new ShareUtils.CaseShareListener(share.status));
      } else {
        ShareUtils.getInstance().shareToWeixinCircle((Activity) context, shareContent);
      }
    }
  }

  /**
   * The acceptable object is ignored here; the same WeChat-not-installed toast is shown whatever
   * was being shared.
   */
  @Override public void onAppNotInstalled(Activity activity, Object acceptable) {
    ToastUtils.showToast(activity, activity.getString(R.string.prompt_wechat_uninstalled));
  }
}
