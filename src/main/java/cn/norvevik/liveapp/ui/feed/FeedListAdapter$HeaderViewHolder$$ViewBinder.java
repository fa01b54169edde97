/*
 * Binds the header row holder's slider layout from the inflated header layout and clears it on
 * unbind. The lookup is required, so a layout without that id fails at bind time.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.daimajia.slider.library.SliderLayout;

public class FeedListAdapter$HeaderViewHolder$$ViewBinder<T extends FeedListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sliderLayout, "field 'sliderLayout'");
        target.sliderLayout = finder.castView(view, R.id.sliderLayout, "field 'sliderLayout'");
    }

    @Override
    public void unbind(T target) {
        target.sliderLayout = null;
    }
}
