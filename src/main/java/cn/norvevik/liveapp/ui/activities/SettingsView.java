/*
 * Settings screen contract covering progress, a success-flagged message, and showing empty or
 * error states.
 */
package cn.norvevik.liveapp.ui.activities;

import com.mvp.MvpView;

public interface SettingsView extends MvpView {

    void showProgress();

    void showMessage(boolean success, String msg);

    void dismissProgress();

    void showEmpty();

    void showError();

    void hideEmpty();
}
