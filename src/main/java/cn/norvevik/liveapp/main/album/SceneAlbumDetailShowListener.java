/*
 * When the show animation ends, marks the detail activity as loaded and passes the current network
 * availability to updateNetworkState.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SceneAlbumDetailShowListener extends AnimatorListenerAdapter {
    final SceneAlbumDetailActivity activity;

    SceneAlbumDetailShowListener(SceneAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // isLoaded is set first, so it is already true when updateNetworkState runs.
        activity.isLoaded = true;
        activity.updateNetworkState(cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(activity.getApplication()));
    }
}
