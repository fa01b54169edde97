/*
 * Mirrors the QQ share flow for QZone: a QZoneShareContent is filled from a MyScene, SceneAlbum or
 * ShareModel and sent through ShareUtils.shareToQZone on the calling Activity. Descriptions fall
 * back to share_default_message. Images fall back through the payload's fields to the bundled
 * app_shared_logo, and the payload's title and URL are set alongside. Type-two ShareModels add a
 * CaseShareListener carrying their status. onAppNotInstalled shows the same prompt_qq_uninstalled
 * toast as QQShareAction.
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

import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

public class QZoneShareAction implements UninstalledHandler, Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        // Allocated up front; a payload of any other type leaves it unused, and nothing is shared.
        QZoneShareContent shareContent = new QZoneShareContent();
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            String defaultMessage = scene.desc;
            // A null or empty desc swaps in the default message string.
            shareContent.d(EmptyChecks.isCharSequenceEmpty(defaultMessage) ? context.getString(R.string.share_default_message) : defaultMessage);
            UMImage image = null;
            // Scene image order is shareImage, else logo, else the bundled drawable. A scene with
            // neither URL set shares app_shared_logo.
            if (EmptyChecks.isStringNotEmpty(scene.shareImage)) {
                image = new UMImage(context, scene.shareImage);
            }
            if (image == null && EmptyChecks.isStringNotEmpty(scene.logo)) {
                image = new UMImage(context, scene.logo);
            }
            if (image == null) {
                image = new UMImage(context, R.drawable.app_shared_logo);
            }

            shareContent.a(scene.title);
            shareContent.a(image);
            shareContent.b(scene.url);
            // Casts the context to Activity, so callers must pass one or a ClassCastException
            // follows.
            ShareUtils.getInstance().shareToQZone((Activity) context, shareContent);
        } else if (object instanceof SceneAlbum) {
            SceneAlbum album = (SceneAlbum) object;
            shareContent.a(album.title);
            String defaultMessage = album.desc;
            shareContent.d(EmptyChecks.isCharSequenceEmpty(defaultMessage) ? context.getString(R.string.share_default_message) : defaultMessage);
            UMImage image = null;
            // The album image comes from icon only, falling back straight to the drawable.
            if (EmptyChecks.isStringNotEmpty(album.icon)) {
                image = new UMImage(context, album.icon);
            }
            if (image == null) {
                image = new UMImage(context, R.drawable.app_shared_logo);
            }
            shareContent.a(image);
            shareContent.b(album.pageUrl);
            ShareUtils.getInstance().shareToQZone((Activity) context, shareContent);
        }else if(object instanceof ShareModel){
            ShareModel shareItem = (ShareModel) object;
            shareContent.a(shareItem.shareTitle);
            String defaultMessage = shareItem.shareDescription;
            shareContent.d(EmptyChecks.isCharSequenceEmpty(defaultMessage) ? context.getString(R.string.share_default_message) : defaultMessage);
            UMImage image = null;
            if (EmptyChecks.isStringNotEmpty(shareItem.shareImage)) {
                image = new UMImage(context, shareItem.shareImage);
            }
            if (image == null) {
                image = new UMImage(context, R.drawable.app_shared_logo);
            }
            shareContent.a(image);
            shareContent.b(shareItem.shareUrl);
            // Only type-two share models get the CaseShareListener that carries their status.
            if(shareItem.isTypeTwo()){
                ShareUtils.getInstance().shareToQZone((Activity) context, shareContent, new ShareUtils.CaseShareListener(shareItem.status));
            }else {
                ShareUtils.getInstance().shareToQZone((Activity) context, shareContent);
            }
        }
    }

    @Override
    public void onAppNotInstalled(Activity context, Object object) {
        // 未安装QQ
        ToastUtils.showToast(context, context.getString(R.string.prompt_qq_uninstalled));
    }
}
