/*
 * Applies each integer alpha from the attached animator to the given ColorDrawable and sets that
 * drawable as the title holder's background, so the title bar background fades.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

class TitleFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final SceneAlbumDetailActivity activity;
  final ColorDrawable drawable;

  TitleFadeUpdateListener(SceneAlbumDetailActivity activity, ColorDrawable drawable) {
    this.activity = activity;
    this.drawable = drawable;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    int alpha = (int) animation.getAnimatedValue();
    drawable.setAlpha(alpha);
    // setBackground exists from API 16. This branch uses it only above 16 and uses
    // setBackgroundDrawable otherwise.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      activity.titleHolder.setBackground(drawable);
    } else {
      activity.titleHolder.setBackgroundDrawable(drawable);
    }
  }
}
