/*
 * Sends a debounced click on the feed detail comment button to
 * FeedDetailActivity.onCommentButtonClick, so a quick double tap runs the handler only once.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedDetailCommentClickListener extends DebouncingOnClickListener {
  final FeedDetailActivity$$ViewBinder binder;
  final FeedDetailActivity activity;

  FeedDetailCommentClickListener(FeedDetailActivity$$ViewBinder binder, FeedDetailActivity activity) {

    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View p) {
    activity.onCommentButtonClick();
  }
}
