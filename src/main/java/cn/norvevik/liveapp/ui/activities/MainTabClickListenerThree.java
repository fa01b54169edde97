/*
 * Debounced listener for another tab button. It forwards the clicked view to the same
 * MainActivity.onTabButtonClick handler that the other tab listeners use.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 切换Tab标签按钮点击事件
 */
class MainTabClickListenerThree extends DebouncingOnClickListener {

    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    MainTabClickListenerThree(MainActivity$$ViewBinder binder, MainActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onTabButtonClick(v);
    }
}
