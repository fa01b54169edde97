/*
 * Binds one search-history row. It stores the name text view in the holder, and a debounced tap on
 * the row calls the holder's onClick. unbind clears only the name field.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MusicSearchActivity$HistoryAdapter$ViewHolder$$ViewBinder<T extends MusicSearchActivity.HistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.name, "field 'name'");
		target.name = finder.castView(view, R.id.name, "field 'name'");
		view = finder.findRequiredView(source, R.id.item, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick();
			}
		});
	}

	@Override public void unbind(T target) {
		target.name = null;
	}
}
