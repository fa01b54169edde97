/*
 * Connects MusicSearchActivity to its layout. bind looks up each required view by id, stores it in
 * the matching field, and attaches listeners that forward text, editor and click events to the
 * activity's methods. unbind clears the same fields. bind must run before the activity touches any
 * of these fields, and after unbind they read null.
 */
package cn.norvevik.liveapp.make.music;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MusicSearchActivity$$ViewBinder<T extends MusicSearchActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The text argument names the field and methods that need this view, so a missing id
		// produces an error that says what depends on it.
		view = finder.findRequiredView(source, R.id.editText, "field 'editText', method 'onEditorAction', and method 'afterTextChanged'");
		target.editText = finder.castView(view, R.id.editText, "field 'editText'");
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
				return target.onEditorAction(p0, p1, p2);
			}
		});
		((TextView) view).addTextChangedListener(new TextWatcher() {
			@Override public void afterTextChanged(Editable p0) {
				target.afterTextChanged(p0);
			}
			// Only the after-change callback is forwarded, so the before-change and on-change
			// callbacks stay empty.
			@Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}
			@Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}
		});
		view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
		target.clear = finder.castView(view, R.id.clear, "field 'clear'");
		// The debouncing listener drops rapid repeat taps, so a quick double tap runs clear only
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clear();
			}
		});
		view = finder.findRequiredView(source, R.id.searchResult, "field 'searchResult'");
		target.searchResult = finder.castView(view, R.id.searchResult, "field 'searchResult'");
		view = finder.findRequiredView(source, R.id.searchHistory, "field 'searchHistory'");
		target.searchHistory = finder.castView(view, R.id.searchHistory, "field 'searchHistory'");
		view = finder.findRequiredView(source, R.id.searchNotice, "field 'searchNotice' and method 'search'");
		target.searchNotice = finder.castView(view, R.id.searchNotice, "field 'searchNotice'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				// search receives the clicked view, which the activity uses to hide the soft
				// keyboard.
				target.search(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'liveappRecyclerView'");
		target.liveappRecyclerView = finder.castView(view, R.id.recyclerView, "field 'liveappRecyclerView'");
		view = finder.findRequiredView(source, R.id.historyRecyclerView, "field 'historyRecyclerView'");
		target.historyRecyclerView = finder.castView(view, R.id.historyRecyclerView, "field 'historyRecyclerView'");
		view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
		view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
		target.loading = finder.castView(view, R.id.loading, "field 'loading'");
		// The cancel and clear-history views get listeners but are not stored in fields, so unbind
		// has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.cancel(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.clearHistory, "method 'clearHistory'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clearHistory();
			}
		});
	}

	/**
	 * Only the fields are nulled, and the listeners stay attached to the views, so they still call
	 * into the target if those views fire later.
	 */
	@Override public void unbind(T target) {
		target.editText = null;
		target.clear = null;
		target.searchResult = null;
		target.searchHistory = null;
		target.searchNotice = null;
		target.liveappRecyclerView = null;
		target.historyRecyclerView = null;
		target.emptyView = null;
		target.loading = null;
	}
}
