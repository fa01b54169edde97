/*
 * Binds the two case views of FeedListAdapter's cases row holder from the inflated row layout and
 * clears both fields on unbind. Each lookup is required, so the row layout must contain both ids
 * or binding fails with the given field description.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.ExcellentCaseView;

public class FeedListAdapter$CasesViewHolder$$ViewBinder<T extends FeedListAdapter.CasesViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.case1, "field 'caseView1'");
        target.caseView1 = finder.castView(view, R.id.case1, "field 'caseView1'");
        view = finder.findRequiredView(source, R.id.case2, "field 'caseView2'");
        target.caseView2 = finder.castView(view, R.id.case2, "field 'caseView2'");
    }

    @Override
    public void unbind(T target) {
        target.caseView1 = null;
        target.caseView2 = null;
    }
}
