/*
 * Connects CaseListFragment's caseListView field to the view with that id in the inflated layout,
 * and clears the field again on unbind.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class CaseListFragment$$ViewBinder<T extends CaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Binding throws when the layout has no caseListView, because the view is required.
        view = finder.findRequiredView(source, R.id.caseListView, "field 'caseListView'");
        target.caseListView = finder.castView(view, R.id.caseListView, "field 'caseListView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference lets the destroyed view be collected.
        target.caseListView = null;
    }
}
