/*
 * Connects the activity to its layout: bind looks up the list by id and stores it in recyclerView,
 * then attaches click listeners to the close and ok views, matching the @OnClick methods close()
 * and ok(); unbind only clears recyclerView.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SelectMusicActivity$$ViewBinder<T extends SelectMusicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.close, "method 'close'");
        view.setOnClickListener(new SelectMusicCloseListener(this, target));
        view = finder.findRequiredView(source, R.id.ok, "method 'ok'");
        view.setOnClickListener(new SelectMusicOkListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
