/*
 * Binds FeedDetailActivity's views from activity_feed_detail when ButterKnife.bind(this) runs in
 * onCreate, and unbind clears the fields again. A view that is both a field and a click target is
 * cast once, stored, and then given its listener. returnBack and shareButton get only listeners.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Wires FeedDetailActivity's title, bottom bar and buttons to the inflated layout. Each click goes
 * through its debouncing listener, so a double tap calls the activity once.
 */
public class FeedDetailActivity$$ViewBinder<T extends FeedDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so a missing id fails the bind with the quoted description.
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        // bottomBar and favoriteButton are plain View fields, so they are stored without castView.
        view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
        target.bottomBar = view;
        // The field name and the id differ here: likeCountView is bound to R.id.likeCount.
        view = finder.findRequiredView(source, R.id.likeCount, "field 'likeCountView' and method 'onLikeCountClick'");
        target.likeCountView = finder.castView(view, R.id.likeCount, "field 'likeCountView'");
        view.setOnClickListener(new FeedDetailLikeCountClickListener(this, target));
        view = finder.findRequiredView(source, R.id.commentButton, "field 'commentButton' and method 'onCommentButtonClick'");
        target.commentButton = finder.castView(view, R.id.commentButton, "field 'commentButton'");
        view.setOnClickListener(new FeedDetailCommentClickListener(this, target));
        view = finder.findRequiredView(source, R.id.favoriteButton, "field 'favoriteButton' and method 'onFavoriteButtonClick'");
        target.favoriteButton = view;
        view.setOnClickListener(new FeedDetailFavoriteClickListener(this, target));
        view = finder.findRequiredView(source, R.id.shareButton, "method 'onShareMenuClick'");
        view.setOnClickListener(new FeedDetailShareClickListener(this, target));
        // returnBack leads to onBackPressed, so it steps back through the WebView history before
        // it leaves the screen.
        view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBackClick'");
        view.setOnClickListener(new FeedDetailReturnClickListener(this, target));
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.bottomBar = null;
        target.likeCountView = null;
        target.commentButton = null;
        target.favoriteButton = null;
    }
}
