/*
 * MVP view contract for the maker screen: a presenter shows messages and loading state through it,
 * reports account errors, and hands back upload and share results with their preview flag and tip
 * message.
 */
package cn.norvevik.liveapp.make;

import android.content.Context;

import com.mvp.MvpView;

import cn.norvevik.liveapp.network.response.UploadImageResponse;

public interface MakerView extends MvpView {
    void showMessage(String message);

    Context getHostContext();

    void showLoading();

    void hideLoading();

    void onAccountInfoError();

    void showUploadResult(UploadImageResponse response, boolean preview, String loadingTipMessage);

    void setProgressVisible(boolean visible);

    void onShareResult(boolean preview, String loadingTipMessage, int success, String result);
}
