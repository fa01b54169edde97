/*
 * Waits for the search-open margin animation to end, then opens MusicSearchActivity for a result
 * under REQUEST_SEARCH, which SelectMusicActivity.onActivityResult matches to reverse the
 * animation.
 */
package cn.norvevik.liveapp.make.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

class SearchAnimatorListener extends AnimatorListenerAdapter {
    final SelectMusicActivity activity;

    SearchAnimatorListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.startActivityForResult(new Intent(activity, MusicSearchActivity.class), SelectMusicActivity.REQUEST_SEARCH);
    }
}
