/*
 * Bridges ImageLoader callbacks back to SinaShareAction. Completion passes the loaded bitmap to
 * shareWithImage and failure passes null, so either outcome still shares. Start and cancel have
 * empty bodies, so a cancelled load never shares.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.norvevik.model.entity.ShareModel;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SinaShareImageListener implements ImageLoadingListener {

    /**
     * Held until a callback fires; it must be an Activity, because shareWithImage casts it.
     */
    final Context context;
    final ShareModel shareItem;
    final SinaShareAction owner;

    SinaShareImageListener(SinaShareAction owner, Context context, ShareModel shareItem) {
        this.owner = owner;
        this.context = context;
        this.shareItem = shareItem;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.shareWithImage(context, shareItem, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.shareWithImage(context,shareItem,loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
