/*
 * RecyclerView adapter for a feed list that mixes three row kinds: a banner slider header, a row
 * of up to two cases, and a single feed card. getItemViewType picks the kind for each
 * FeedListItem, onCreateViewHolder builds the matching holder, and onBindViewHolder hands it the
 * item's slides, case pair or feed. setItems replaces the list on refresh and appendItems grows it
 * when paging. getFirstItemId and getOldestItemTime supply the values the fragment sends when it
 * asks for the next page.
 */
package cn.norvevik.liveapp.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.BannerSliderView;
import cn.norvevik.liveapp.ui.widget.ExcellentCaseView;
import cn.norvevik.liveapp.ui.widget.FeedInfoView;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.content.CaseBundle;
import cn.norvevik.model.content.Feed;
import cn.norvevik.model.content.FeedListItem;
import cn.norvevik.model.content.SuggestFeed;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.Logger;

public class FeedListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes. The fragment also writes TYPE_HEADER into FeedListItem.type when it builds
     * a header row itself.
     */
    public final static int TYPE_FEED = 1;
    public final static int TYPE_CASES = 2;
    public final static int TYPE_HEADER = 3;
    /**
     * setItems swaps in the caller's list instead of copying it, so appendItems later adds into
     * that same list.
     */
    private List<FeedListItem> items = new ArrayList<>();

    public void setItems(List<FeedListItem> newItems) {
        // Old rows are announced as removed before the swap, then the whole new list is announced
        // as inserted at 0. With 4 old and 6 new rows, positions 0 to 3 are removed and 0 to 5 are
        // inserted.
        if (this.items.size() > 0) {
            int removeSize = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, removeSize);
        }
        this.items = newItems;
        notifyItemRangeInserted(0, this.items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FEED) {
            return new FeedInfoViewHolder(new FeedInfoView(parent.getContext()));
        } else if (viewType == TYPE_CASES) {
            View casesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feed_list_item_cases, parent, false);
            return new CasesViewHolder(casesView);
        } else if (viewType == TYPE_HEADER) {
            View sliderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feed_list_item_header, parent, false);
            return new HeaderViewHolder(sliderView);
        }
        // An unrecognised view type yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides each cast below, so it must match the holder onCreateViewHolder
        // made for the same type.
        int viewType = getItemViewType(position);
        FeedListItem item = items.get(position);
        Logger.debug("feedListItem=" + item.toString());
        if (viewType == TYPE_FEED) {
            FeedInfoViewHolder feedInfoViewHolder = (FeedInfoViewHolder) holder;
            feedInfoViewHolder.bind(item.feed);
        } else if (viewType == TYPE_CASES) {
            CasesViewHolder casesViewHolder = (CasesViewHolder) holder;
            casesViewHolder.bind(item.caseBundle);
        } else if (viewType == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindSlides(item.suggestFeeds);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A suggest item takes precedence over a case item; an item that is neither is a plain
        // feed.
        return items.get(position).isSuggest() ? TYPE_HEADER : items.get(position).isCase() ? TYPE_CASES : TYPE_FEED;
    }

    /**
     * Returns the update time of the first slide in a leading suggest header. Returns 0 if the
     * list is empty, the first row is not a header, or the header has no slides.
     */
    public long getFirstItemId() {
        if (EmptyChecks.isListNotEmpty(items)) {
            if (items.get(0).isSuggest()) {
                List<SuggestFeed> suggestFeeds = items.get(0).suggestFeeds;
                if (EmptyChecks.isListNotEmpty(suggestFeeds)) {
                    return suggestFeeds.get(0).updateTime;
                }
            }
        }
        return 0;
    }

    public long getOldestItemTime() {
        if (EmptyChecks.isListNotEmpty(items)) {
            // Needs at least two rows, so both a one-row list and an empty list return 0. With 10
            // rows, the result is row 9's update time.
            if (items.size() > 1) {
                return items.get(items.size() - 1).updateTime;
            }
        }
        return 0;
    }

    /**
     * The new rows are announced as inserted after the old ones. Example: 5 old plus 3 new
     * notifies positions 5 to 7.
     */
    public void appendItems(List<FeedListItem> newItems) {
        int start = items.size();
        items.addAll(start, newItems);
        notifyItemRangeInserted(start, newItems.size());

    }

    /**
     * Holds one FeedInfoView row and gives it 8 dp left and right margins.
     */
    public static class FeedInfoViewHolder extends RecyclerView.ViewHolder {
        public FeedInfoViewHolder(View itemView) {
            super(itemView);
            // A view created in code has no layout params yet, so match-width, wrap-height params
            // are made before the margins are set.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
            int margin = DisplayUtils.dpToPx(itemView.getContext(), 8);
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setMargins(margin, 0, margin, 0);
            itemView.setLayoutParams(layoutParams);
        }

        public void bind(Feed feed) {
            // A null feed leaves the reused view showing whatever it held before.
            if (feed != null && itemView instanceof FeedInfoView) {
                ((FeedInfoView) itemView).setFeedInfo(feed);
            }
        }
    }

    public static class CasesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.case1)
        ExcellentCaseView caseView1;
        @Bind(R.id.case2)
        ExcellentCaseView caseView2;

        public CasesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both views are hidden first because holders are reused. Each view is shown only when its
         * case is present, so a bundle with one case shows one view.
         */
        public void bind(CaseBundle caseBundle) {
            caseView1.setVisibility(View.GONE);
            caseView2.setVisibility(View.GONE);
            if (caseBundle != null) {
                if (caseBundle.caseInfo1 != null) {
                    caseView1.setVisibility(View.VISIBLE);
                    caseView1.setCaseInfo(caseBundle.caseInfo1);
                }
                if (caseBundle.caseInfo2 != null) {
                    caseView2.setVisibility(View.VISIBLE);
                    caseView2.setCaseInfo(caseBundle.caseInfo2);
                }
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sliderLayout)
        SliderLayout sliderLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The slider hides its page indicator, cycles every 4000 ms, and animates each change
            // over 600 ms.
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            sliderLayout.setDuration(4000);
            sliderLayout.setSliderTransformDuration(600, new AccelerateDecelerateInterpolator());
            sliderLayout.setAnimationCacheEnabled(true);
        }

        public void bindSlides(List<SuggestFeed> suggestFeeds) {
            // A null or empty list adds one placeholder slide, without clearing the existing
            // slides or starting the auto-cycle.
            if (EmptyChecks.isListEmpty(suggestFeeds)) {
                addDefaultSlide();
            } else {
                // Existing slides are removed so that a rebind does not stack duplicates.
                sliderLayout.removeAllSliders();
                for (int i = 0; i < suggestFeeds.size(); i++) {
                    SuggestFeed suggestFeed = suggestFeeds.get(i);
                    // Each slide gets its 1-based position and the total count; three slides get
                    // positions 1, 2 and 3 with a count of 3.
                    addSlide(suggestFeeds.size(), i + 1, suggestFeed);
                }
                sliderLayout.startAutoCycle();
            }
        }

        private void addSlide(int count, int position, SuggestFeed suggestFeed) {
            BannerSliderView bannerSliderView = new BannerSliderView(itemView.getContext(), position, count);
            bannerSliderView.bind(suggestFeed);
            bannerSliderView.empty(R.color.color_gray);
            sliderLayout.addSlider(bannerSliderView);
        }

        private void addDefaultSlide() {
            BannerSliderView bannerSliderView = new BannerSliderView(itemView.getContext(), 1, 1);
            bannerSliderView.bind(SuggestFeed.createEmpty());
            sliderLayout.addSlider(bannerSliderView);
        }
    }
}
