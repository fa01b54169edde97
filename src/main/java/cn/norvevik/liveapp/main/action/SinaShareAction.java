/*
 * Shares to Sina in two steps. First, execute turns a MyScene, SceneAlbum or ShareModel into one
 * ShareModel and asks the shared ImageLoader to fetch its shareImage asynchronously. Then
 * SinaShareImageListener calls shareWithImage with the loaded bitmap or null, and that method
 * builds the SinaShareContent and sends it through ShareUtils. Nothing is shared until the image
 * load completes or fails.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

public class SinaShareAction implements UninstalledHandler, Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        // Stays null for unsupported payloads, which skips the image load and so skips sharing.
        ShareModel shareItem = null;
        if(object instanceof MyScene){
            MyScene scene = (MyScene) object;
            shareItem = scene.toShareInfo();
        }else if(object instanceof SceneAlbum){
            SceneAlbum album = (SceneAlbum) object;
            shareItem = album.toShareInfo();
        }else if(object instanceof ShareModel){
            shareItem = (ShareModel) object;
        }

        if(shareItem!=null){
            // The listener keeps this action, the context and the share item until the loader
            // calls back.
            ImageLoader.getInstance().loadImage(shareItem.shareImage, new SinaShareImageListener(this, context, shareItem));
        }
    }

    final void shareWithImage(final Context context,final ShareModel shareItem,Bitmap image){
        SinaShareContent shareContent = new SinaShareContent();
        shareContent.a(shareItem.shareTitle);
        String defaultMessage = shareItem.shareDescription;
        // The share URL is appended after a space to the description text. For example, an empty
        // description with URL u becomes the default message, a space, then u.
        shareContent.d((EmptyChecks.isCharSequenceEmpty(defaultMessage) ? context.getString(R.string.share_default_message) : defaultMessage)+" "+shareItem.shareUrl);
        UMImage imageMedia = null;
        // A null bitmap, as passed on load failure, falls back to the bundled app_shared_logo.
        if (image!=null) {
            imageMedia = new UMImage(context,image);
        }
        if (imageMedia == null) {
            imageMedia = new UMImage(context, R.drawable.app_shared_logo);
        }
        shareContent.a(imageMedia);

        if(shareItem.isTypeTwo()){
            ShareUtils.getInstance().shareToSina((Activity) context, shareContent, new ShareUtils.CaseShareListener(shareItem.status));
        }else {
            ShareUtils.getInstance().shareToSina((Activity) context, shareContent);
        }
    }

    @Override
    public void onAppNotInstalled(Activity context, Object object) {
        // 未安装Sina
        ToastUtils.showToast(context, context.getString(R.string.sina_uninstalled));
    }
}
