/*
 * Implements the shared BaseView prompts and loading indicator for MVP fragments. Prompts are
 * shown as toasts. The loading overlay is attached to the fragment's root view, and each show call
 * first dismisses any earlier overlay. onDestroy dismisses the overlay that remains.
 */
package cn.norvevik.liveapp.ui.base;

import android.view.View;
import android.view.ViewGroup;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.make.widget.PromptView;

import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;

public abstract class BaseMvpFragment<V extends BaseView, P extends MvpLifecycleEvent<V>> extends FragmentView<V, P> implements BaseView {

  /**
   * The overlay currently shown, kept so a later call can dismiss or replace it.
   */
  private LoadingHUD loadingHud;

  @Override
  public void onDestroy() {
    if (loadingHud != null) {
      loadingHud.dismiss();
      loadingHud = null;
    }
    super.onDestroy();
  }

  @Override
  public void showPromptRes(int resId) {
    // A zero id shows nothing, so callers may pass 0 for no prompt.
    if (resId != 0) {
      PromptView.showToast(getActivity(), getString(resId));
    }
  }

  @Override
  public void showPrompt(String message) {
    if (!EmptyChecks.isCharSequenceEmpty(message)) {
      PromptView.showToast(getActivity(), message);
    }
  }

  @Override
  public void showLoading(String message) {
    // Without a root view there is nothing to attach the overlay to, so the call does nothing.
    if (getView() != null) {
      if (loadingHud != null) { // duplicated created, error
        loadingHud.dismiss();
        loadingHud = null;
      }
      loadingHud = LoadingHUD.show(getActivity(), (ViewGroup) getView(), message);
    }
  }

  @Override
  public void showDefaultLoading() {
    if (getView() != null) {
      if (loadingHud != null) { // duplicated created, error
        loadingHud.dismiss();
        loadingHud = null;
      }
      loadingHud = LoadingHUD.show(getActivity(), (ViewGroup) getView(),
          getString(R.string.loading));
    }
  }

  @Override
  public void hideLoading() {
    if (loadingHud != null) loadingHud.dismiss();
  }

  @Override
  public void showEmptyView() {
    // Layouts without a view using the emptyView id are left unchanged.
    if (getView().findViewById(R.id.emptyView) != null)
      getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideEmptyView() {
    if (getView().findViewById(R.id.emptyView) != null)
      getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
  }
}
