/*
 * Shows one feed as a card with its cover image, title, type label and read count, and opens that
 * feed's detail screen when tapped. Each constructor inflates layout_feed into the view and caches
 * its child views. setFeedInfo stores the Feed, and onClick later reads it. A click also sends a
 * read-count request built from the feed id.
 */
package cn.norvevik.liveapp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CountFeedReadRequest;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.model.content.Feed;

public class FeedInfoView extends FrameLayout implements View.OnClickListener {

    private ImageView coverImage;
    private TextView typeView;
    private TextView titleView;
    private TextView readCountView;

    /**
     * The feed last passed to setFeedInfo; while it is null, clicks do nothing.
     */
    private Feed feed;

    public FeedInfoView(Context context) {
        super(context);
        initView();
    }

    public FeedInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Using this view as the root attaches layout_feed's views directly inside this
        // FrameLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feed, this);

        coverImage = (ImageView) findViewById(R.id.feedImage);
        titleView = (TextView) findViewById(R.id.feedTitle);
        typeView = (TextView) findViewById(R.id.feedType);
        readCountView = (TextView) findViewById(R.id.readCount);

        setForeground(EmptyChecks.getDrawableCompat(getContext(), R.drawable.fg_translucence));
        setOnClickListener(this);
    }

    public void setFeedInfo(Feed feed) {
        this.feed = feed;
        // A null feed is stored but leaves the cover, title, type and read count showing what the
        // previous feed set.
        if (this.feed != null) {
            Glide.with(getContext())
                    .load(feed.imageUrl)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.drawable.bg_scene_album_item)
                    .into(coverImage);
            titleView.setText(feed.title);
            readCountView.setText(feed.getReadCountText());
            // feed.label is formatted into the feed_label string resource rather than shown raw.
            typeView.setText(getContext().getString(R.string.feed_label, feed.label));
        }
    }

    @Override
    public void onClick(View v) {
        if (this.feed != null) {
            // The detail screen opens first; the read-count request then goes out on its own, with
            // a CountReadCallback holding this view.
            FeedDetailActivity.startWithFeedId(getContext(), this.feed.feedId, this.feed.detailUrl);

            ApiFactory.createGraphService().addArticlePageView(CountFeedReadRequest.generateRequest4ReadInFeedList(this.feed.feedId)
                    .toMap(), new CountReadCallback(this));
        }
    }
}
