/* Stand-in for the com.mvp MVP library, which no registry serves: presenter base that follows its view's lifecycle (see AppCompatActivityView and FragmentView). */
package com.mvp;

import android.os.Bundle;

public class MvpLifecycleEvent<V extends MvpView> {

    private V view;

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    void detachView() {
        V detached = view;
        view = null;
        if (detached != null) {
            onViewDetached(detached);
        }
    }

    /** Called once the view is attached, so getView() is set. */
    protected void onViewAttached() {
    }

    /** Called after the view was detached; getView() is already null. */
    protected void onViewDetached(V view) {
    }

    /** Called each time the view starts. */
    protected void onStart() {
    }

    /** Called when the view is destroyed for good. */
    protected void onDestroy() {
    }

    /** Called when the view saves its instance state. */
    public void onSave(Bundle bundle) {
    }

    /**
     * Called right after the presenter is created for a recreated view, with the bundle the view
     * saved. viewUncreated is true while the view's UI does not exist yet.
     */
    public void onRestore(Bundle bundle, boolean viewUncreated) {
    }
}
