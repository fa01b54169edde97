/*
 * ButterKnife binder for MakerPreviewActivity that attaches click listeners to the back and
 * complete buttons. No fields are bound, so unbind() has nothing to clear.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class MakerPreviewActivity$$ViewBinder<T extends MakerPreviewActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.maker_preview_back, "method 'onBackButtonClick'")).setOnClickListener(new BackClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.complete, "method 'onCompleteButtonClick'")).setOnClickListener(new CompleteClickListener(this, target));
    }

    public void unbind(T target) {
    }
}
