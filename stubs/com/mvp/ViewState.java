/* Stand-in for the com.mvp MVP library, which no registry serves: the saved state a view gets once its UI exists (null bundle on a fresh start). */
package com.mvp;

import android.os.Bundle;

public class ViewState {

    private final Bundle savedInstanceState;

    public ViewState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }
}
