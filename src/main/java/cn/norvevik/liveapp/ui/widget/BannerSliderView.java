/*
 * Renders one banner slide for the slider library and handles taps on it by opening the matching
 * screen and reporting a read. bind stores a SuggestFeed, loads its image and registers this view
 * as its own click listener. getView inflates the slide layout, fills the index and total labels,
 * and hands the image view to the base class. onSliderClick does nothing until bind has supplied
 * an item with a non-empty url.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CountCaseReadRequest;
import cn.norvevik.liveapp.network.request.CountFeedReadRequest;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.model.content.SuggestFeed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zxinsight.MarketingHelper;

public class BannerSliderView extends BaseSliderView implements BaseSliderView.OnSliderClickListener {

  private final int index;
  private final int total;
  private SuggestFeed item;

  public BannerSliderView(Context context, int index, int total) {
    super(context);
    this.index = index;
    this.total = total;
  }

  @Override
  public View getView() {
    final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_silder, null);

    final ImageView target = (ImageView) inflate.findViewById(R.id.imageView);
    final TextView totalCountView = (TextView) inflate.findViewById(R.id.totalCountView);
    final TextView indexView = (TextView) inflate.findViewById(R.id.indexView);
    totalCountView.setText(getContext().getString(R.string.total_count, total));
    // index is shown exactly as passed in, with no offset. total is formatted into the total_count
    // string resource.
    indexView.setText(String.valueOf(index));

    setScaleType(ScaleType.CenterCrop);
    // The scale type is set first, then the base class binds events and loads the image into
    // target.
    bindEventAndShow(inflate, target);
    return inflate;
  }

  public void bind(SuggestFeed item) {
    this.item = item;
    image(item.image);
    setOnSliderClickListener(this);
  }

  @Override
  public void onSliderClick(BaseSliderView baseSliderView) {
    if (item == null) return;
    // A blank url stops every branch below. This includes the type-zero branch, which passes note
    // rather than url.
    if (!EmptyChecks.isStringNotEmpty(item.url)) {
      return;
    }

    // Type one opens the feed detail and counts a feed view. Type two opens a case preview and
    // counts a case view. Type zero forwards item.note to the marketing helper's click. Each count
    // request is sent after the screen is started, and its callback does nothing with a successful
    // response.
    if (item.isTypeOne()) {
      FeedDetailActivity.startWithFeedId(getContext(), item.feedId, item.url);
      ApiFactory.createGraphService()
          .addArticlePageView(CountFeedReadRequest.generateRequest4ReadInBanner(item.feedId).toMap(),
              new FeedReadCallback(this));
    } else if (item.isTypeTwo()) {
      CasePreviewActivity.startWithLog(getContext(), item.toShareRequest());
      ApiFactory.createGraphService()
          .addCasePageView(CountCaseReadRequest.generateRequest4ReadInBanner(item.caseId).toMap(),
              new CaseReadCallback2(this));
    } else if (item.isTypeZero()) {
      MarketingHelper.currentMarketing(LiveAppApplication.getInstance())
          .click(getContext(), item.note);
    }
  }
}
