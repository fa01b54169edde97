/*
 * Wires the publish and back views of a LiveAppPublishActivity to its onPublishButtonClick and
 * onBackButtonClick methods when ButterKnife.bind is called on the activity. Each view is looked
 * up as required, so a missing id fails with the quoted method description. Clicks go through
 * DebouncingOnClickListener, which drops repeat clicks that arrive before the current one
 * finishes.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class LiveAppPublishActivity$$ViewBinder<T extends LiveAppPublishActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.publish, "method 'onPublishButtonClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.onPublishButtonClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.back, "method 'onBackButtonClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.onBackButtonClick();
                    }
                });
    }

    /**
     * Nothing to release, because the binder keeps no view fields on the target.
     */
    @Override public void unbind(T target) {
    }
}
