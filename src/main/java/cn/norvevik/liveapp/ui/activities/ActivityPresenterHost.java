/*
 * Binds the MVP lifecycle event base type to ActivityView, adding no members.
 */
package cn.norvevik.liveapp.ui.activities;

import com.mvp.MvpLifecycleEvent;

public class ActivityPresenterHost extends MvpLifecycleEvent<ActivityView> {
}
