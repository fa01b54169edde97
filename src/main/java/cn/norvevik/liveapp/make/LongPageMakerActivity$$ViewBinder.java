/*
 * ButterKnife view binder for LongPageMakerActivity. bind() looks up each required view by id,
 * casts it into the activity's fields, and attaches click listeners to the close and more buttons.
 * unbind() clears those same five fields. findRequiredView throws, quoting the field description,
 * when an id is missing from the layout, so the layout must contain all five ids.
 */
package cn.norvevik.liveapp.make;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class LongPageMakerActivity$$ViewBinder<T extends LongPageMakerActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        target.container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        view = (View) finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = (ImageView) finder.castView(view, R.id.close, "field 'close'");
        view.setOnClickListener(new LongPageCloseClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.more, "field 'more' and method 'onMoreClick'");
        target.more = (ImageView) finder.castView(view, R.id.more, "field 'more'");
        view.setOnClickListener(new LongPageMoreClickListener(this, target));
        target.networkDisabledView = (View) finder.findRequiredView(source, R.id.network_disabled_view, "field 'networkDisabledView'");
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
    }

    /**
     * Only the fields are cleared; the click listeners set on the views stay attached.
     */
    public void unbind(T target) {
        target.container = null;
        target.close = null;
        target.more = null;
        target.networkDisabledView = null;
        target.titleView = null;
    }
}
