/*
 * Stand-in for the com.mvp MVP library, which no registry serves: an AppCompatActivity that is the
 * view V of a presenter P. The presenter is made by createPresenter(this) and attached when the
 * activity first starts, after the subclass's onCreate has set the content view and bound its
 * views (presenters touch them on creation and attach). It is told of onStart, saves with the
 * activity, and is detached and destroyed in onDestroy.
 */
package com.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class AppCompatActivityView<V extends MvpView, P extends MvpLifecycleEvent<? super V>>
        extends AppCompatActivity {

    private P presenter;

    private Bundle savedState;

    protected abstract P createPresenter(V view);

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onStart() {
        if (presenter == null) {
            presenter = createPresenter((V) this);
            if (savedState != null) {
                presenter.onRestore(savedState, false);
            }
            savedState = null;
            presenter.attachView((V) this);
        }
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
