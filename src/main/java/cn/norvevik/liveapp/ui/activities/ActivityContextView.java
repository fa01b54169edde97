/*
 * Contract for a view that supplies its Context, reports a result with success flag and error
 * text, and hides progress.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;

import com.mvp.MvpView;

public interface ActivityContextView extends MvpView {

    Context getContext();

    void showResult(boolean success, String res, String errStr);

    void hideProgress();

}
