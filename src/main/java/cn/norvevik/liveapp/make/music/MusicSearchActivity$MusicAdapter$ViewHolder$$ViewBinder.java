/*
 * Binds one online-music row. It stores the name and play views, sends debounced taps on play to
 * play() and taps on add to add(). The add view is not kept in a field, so unbind clears only name
 * and play.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MusicSearchActivity$MusicAdapter$ViewHolder$$ViewBinder<T extends MusicSearchActivity.MusicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.name, "field 'name'");
		target.name = finder.castView(view, R.id.name, "field 'name'");
		view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'play'");
		target.play = finder.castView(view, R.id.play, "field 'play'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.play();
			}
		});
		view = finder.findRequiredView(source, R.id.add, "method 'add'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.add();
			}
		});
	}

	@Override public void unbind(T target) {
		target.name = null;
		target.play = null;
	}
}
