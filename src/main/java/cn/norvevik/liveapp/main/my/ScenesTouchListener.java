/*
 * Decides which vertical drags over MyScenesFragment are taken from the child list, then moves the
 * fragment's refreshLayout between -scrollRange and 0 and flings it on release. All state lives on
 * the fragment: velocityTracker, needsRefresh, canRefresh, unusedIndex, unusedOffset and scroller.
 * The calls must come in order: onInterceptTouch with ACTION_DOWN creates or clears the tracker,
 * then onInterceptionStart, then any number of onInterceptionScroll calls, then onInterceptionEnd.
 * That last call starts the fling and posts updateLayout.
 */
package cn.norvevik.liveapp.main.my;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import cn.norvevik.liveapp.ui.widget.observableview.ObservableViewHelper;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.Logger;

class ScenesTouchListener implements TouchInterceptionFrameLayout.ScrollInterceptionListener {
  final MyScenesFragment fragment;

  ScenesTouchListener(MyScenesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onInterceptTouch(MotionEvent ev, boolean moving, float diffX, float diffY) {
    // ACTION_DOWN is never intercepted, so the child always sees the start of the gesture. The
    // tracker is reused through clear rather than obtained again.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      if (fragment.velocityTracker == null) {
        fragment.velocityTracker = VelocityTracker.obtain();
      } else {
        fragment.velocityTracker.clear();
      }
      return false;
    } else {
      // A mostly horizontal move is left to the child, unless a drag is already under way.
      // needsRefresh is set in onInterceptionStart and cleared in onInterceptionEnd.
      if (!this.fragment.needsRefresh && Math.abs(diffY) < Math.abs(diffX)) {
        return false;
      }
    }

    // 向下拉为true
    boolean scrollingDown = diffY > 0;
    boolean headerAtTop = this.fragment.isHeaderAtTop();
    // When the header is at the top and the finger moves down, canRefresh is set but the method
    // still falls through to return false, so the child keeps the event.
    if (headerAtTop && scrollingDown) {
      fragment.canRefresh = true;
    } else {
      fragment.canRefresh = false;
      if (this.fragment.needsRefresh && Math.abs(diffY) == 0) {
        // NO CODE
      } else {
        Logger.verbose("diffY="+diffY);
        Logger.verbose("mScrolled=" + this.fragment.needsRefresh);
        // Interception happens only while the current list is scrolled to its top. For example,
        // diffY = 10 with the header not collapsed returns true, while diffY = -10 with the header
        // collapsed returns false.
        if (this.fragment.isCurrentListAtTop()) {
          Logger.verbose("mScrolled--1=" + this.fragment.needsRefresh);

          //List在移动最上方而且滑动隐藏改变列表后的根视图了，那么不再拦截
          Logger.debug("isTabScrollToTop()=" + this.fragment.isHeaderCollapsed());
          if (this.fragment.isHeaderCollapsed() && diffY < 0) {
            // collapsed and moving up: leave the event to the list
          } else {
            Logger.debug("shouldInterceptTouchEvent------------> true");
            return true;
          }
        }
      }
    }

    // Also reached when the list is not at its top, so that list keeps scrolling itself.
    return false;
  }

  @Override
  public void onInterceptionStart(MotionEvent ev) {
    Logger.debug("onDown..................Y=" + ev.getY());
    // needsRefresh marks a drag in progress. From now until onInterceptionEnd, onInterceptTouch no
    // longer lets mostly horizontal moves go to the child.
    this.fragment.needsRefresh = true;
    // The first pointer's id is kept so onInterceptionEnd reads the velocity of that same pointer.
    this.fragment.unusedIndex = ev.getPointerId(0);
    // Stops any fling still running from an earlier gesture, so the layout's translation is stable
    // before it is read below.
    this.fragment.scroller.forceFinished(true);
    if (this.fragment.velocityTracker != null) {
      this.fragment.velocityTracker.clear();
    }
    // Translation at touch-down. onInterceptionScroll offsets each tracked event by the distance moved from
    // here.
    this.fragment.unusedOffset = fragment.refreshLayout.getTranslationY();
    // This relies on the tracker created by onInterceptTouch on ACTION_DOWN.
    this.fragment.velocityTracker.addMovement(ev);
  }

  @Override
  public void onInterceptionScroll(MotionEvent ev, float diffX, float diffY) {
    Logger.verbose("onMove.........................diffY=" + diffY);
    final float translationY = fragment.refreshLayout.getTranslationY() + diffY;
    // The allowed translation runs from -scrollRange, fully pushed up, to 0, at rest.
    final float minTranslationY = -fragment.scrollRange;
    final float maxTranslationY = 0;

    final float newTranslationY =
        ObservableViewHelper.clamp(fragment.refreshLayout.getTranslationY() + diffY,
            minTranslationY, maxTranslationY);
    // A history-free copy is tracked instead of ev, so offsetting its location does not alter the
    // event the framework delivers.
    final MotionEvent e = MotionEvent.obtainNoHistory(ev);
    e.offsetLocation(0,
        newTranslationY - this.fragment.unusedOffset);
    this.fragment.velocityTracker.addMovement(e);

    // Clamps the same way as newTranslationY. For example, with scrollRange 400, a translation of
    // -350 and diffY -80, the target -430 becomes -400.
    float y = translationY > minTranslationY ? translationY : minTranslationY;
    y = y < maxTranslationY ? y : maxTranslationY;

    // 滑动
    fragment.applyTranslation(y);
  }

  @Override
  public void onInterceptionEnd(MotionEvent ev) {
    Logger.error("onUp...........................y=" + ev.getY());
    this.fragment.needsRefresh = false;
    // Units of 1000 give velocity in pixels per second, capped at maxFlingVelocity.
    this.fragment.velocityTracker.computeCurrentVelocity(1000,
        this.fragment.maxFlingVelocity);
    float velocityY = this.fragment.velocityTracker
        .getYVelocity(this.fragment.unusedIndex);
    // Reset after reading the velocity of the pointer recorded in onInterceptionStart.
    this.fragment.unusedIndex = -1;

    this.fragment.scroller.forceFinished(true);
    float startY = fragment.refreshLayout.getTranslationY();
    // y下限
    int minY = -this.fragment.scrollRange;

    // The fling is vertical only, starting at the current translation and bounded to
    // [-scrollRange, 0]. A downward velocity carries the layout toward 0 and an upward one toward
    // -scrollRange.
    this.fragment.scroller.fling(0, (int) startY, 0, (int) velocityY, 0, 0,
        minY, 0);
    // The Handler is tied to the current thread's looper, so updateLayout runs on a later turn of
    // that loop, after this event has been handled.
    new Handler().post(new TouchListenerFlingRunnable(this));
  }
}
