/*
 * Debounced click listener for the create button. ButterKnife's base class drops rapid repeat
 * clicks, and each accepted click passes the clicked view to MainActivity.onCreateButtonClick.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 创建按钮点击事件
 */
class CreateButtonClickListener extends DebouncingOnClickListener {

    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    CreateButtonClickListener(MainActivity$$ViewBinder binder, MainActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onCreateButtonClick(view);
    }
}
