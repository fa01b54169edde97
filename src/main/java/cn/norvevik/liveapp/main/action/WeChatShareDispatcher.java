/*
 * Builds a WeChat chat share payload from a MyScene, SceneAlbum or ShareModel and sends it through
 * ShareUtils.shareToWeixin. It fills the fields in the same way as CircleShareDispatcher and uses
 * the same fallbacks; only the content class and the ShareUtils send method differ. The context
 * given to execute must be an Activity because it is cast before sending. When the target is not
 * installed, onAppNotInstalled only shows a toast.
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
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import cn.norvevik.liveapp.Logger;

/**
 * {@link com.umeng.socialize.weixin.media.WeiXinShareContent}分享到微信的分发器.
 */
public class WeChatShareDispatcher implements UninstalledHandler, Action {

  @Override public boolean hasCallback() {
    return false;
  }

  /**
   * Dispatch is by runtime type; an unknown type or null builds an empty WeiXinShareContent that
   * is never sent.
   */
  @Override public void execute(Context context,final Object acceptable) {
    WeiXinShareContent shareContent = new WeiXinShareContent();
    if (acceptable instanceof MyScene) {
      MyScene scene = (MyScene) acceptable;

      String desc = scene.desc;
      shareContent.d(EmptyChecks.isCharSequenceEmpty(desc)
          ? context.getString(R.string.share_default_message) : desc);

      // Image priority is shareImage, then logo, then the bundled app_shared_logo; each later
      // source is tried only while umImage is still null.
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

      // The URL is logged before it is attached, so it can be checked when a shared link opens the
      // wrong page.
      Logger.c("myScene.URL=" + scene.url);
      shareContent.b(scene.url);

      ShareUtils.getInstance().shareToWeixin((Activity) context, shareContent);
    } else if (acceptable instanceof SceneAlbum) {
      // A SceneAlbum is what AlbumDetailActivity passes when a menu event carries no template; it
      // shares the album's title, icon and pageUrl.
      SceneAlbum album = (SceneAlbum) acceptable;
      shareContent.a(album.title);

      String desc = album.desc;
      shareContent.d(
          EmptyChecks.isCharSequenceEmpty(desc)
              ? context.getString(R.string.share_default_message)
              : desc);

      UMImage umImage = null;
      if (EmptyChecks.isStringNotEmpty(album.icon)) {
        umImage = new UMImage(context, album.icon);
      }
      if (umImage == null) {
        umImage = new UMImage(context, R.drawable.app_shared_logo);
      }

      shareContent.a(umImage);
      shareContent.b(album.pageUrl);

      ShareUtils.getInstance().shareToWeixin((Activity) context, shareContent);
    } else if (acceptable instanceof ShareModel) {
      // The ShareModel branch is the only one whose send method can take a result listener.
      ShareModel share = (ShareModel) acceptable;

      shareContent.a(share.shareTitle);

      String desc = share.shareDescription;
      shareContent.d(
          EmptyChecks.isCharSequenceEmpty(desc)
              ? context.getString(R.string.share_default_message)
              : desc);

      UMImage umImage = null;
      if (EmptyChecks.isStringNotEmpty(share.shareImage)) {
        umImage = new UMImage(context, share.shareImage);
      }
      if (umImage == null) {
        umImage = new UMImage(context, R.drawable.app_shared_logo);
      }

      shareContent.a(umImage);
      shareContent.b(share.shareUrl);

      // A CaseShareListener built from share.status is attached only for models reporting
      // isTypeTwo; all other models use the listener-less overload.
      if (share.isTypeTwo()) {

        ShareUtils.getInstance()
            .shareToWeixin((Activity) context, shareContent,
                new ShareUtils.CaseShareListener(share.status));
      } else {
        ShareUtils.getInstance().shareToWeixin((Activity) context, shareContent);
      }
    }
  }

  /**
   * The activity argument supplies both the toast context and the prompt string; acceptable is not
   * used.
   */
  @Override public void onAppNotInstalled(Activity activity,Object acceptable) {
    ToastUtils.showToast(activity,activity.getString(R.string.prompt_wechat_uninstalled));
  }
}
