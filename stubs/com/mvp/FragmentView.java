/*
 * Stand-in for the com.mvp MVP library, which no registry serves: a support Fragment (BaseFragment)
 * that is the view V of a presenter P. The presenter is made by createPresenter(this) in onCreate
 * (and gets onRestore there on recreation), is attached through attachPresenter once the fragment's
 * view exists (onViewCreated, followed by onViewReady), detached in onDestroyView, told of onStart
 * and onSaveInstanceState, and destroyed in onDestroy.
 */
package com.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class FragmentView<V extends MvpView, P extends MvpLifecycleEvent<? super V>>
        extends BaseFragment {

    private P presenter;

    private ViewState viewState;

    private Host host;

    protected abstract P createPresenter(V view);

    public P getPresenter() {
        return presenter;
    }

    /** Attaches this fragment as the presenter's view; overrides add what needs the presenter. */
    @SuppressWarnings("unchecked")
    public void attachPresenter(MvpLifecycleEvent presenter) {
        presenter.attachView((V) this);
    }

    /** Called after attachPresenter each time the fragment's view has been created. */
    public void onViewReady(ViewState state) {
    }

    public void setViewState(ViewState state) {
        this.viewState = state;
    }

    public void attachHost(Host host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Host) {
            attachHost((Host) context);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter((V) this);
            if (savedInstanceState != null) {
                presenter.onRestore(savedInstanceState, true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewState state = new ViewState(savedInstanceState);
        setViewState(state);
        if (presenter != null) {
            attachPresenter(presenter);
        }
        onViewReady(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
