/*
 * Puts the fragment's case list into its refreshing state when run, and does nothing while
 * caseListView is null.
 */
package cn.norvevik.liveapp.ui.feed;

class CaseListRefreshRunnable implements Runnable {

    final CaseListFragment fragment;

    CaseListRefreshRunnable(CaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.caseListView != null) fragment.caseListView.setRefreshing();
    }
}
