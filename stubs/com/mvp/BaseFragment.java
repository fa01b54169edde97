/* Stand-in for the com.mvp MVP library, which no registry serves: support Fragment that knows its pager position (setPages) and its tab label. */
package com.mvp;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /** Position of this page in its pager, as last set by the pager adapter. */
    protected int pages;

    private String label;

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
