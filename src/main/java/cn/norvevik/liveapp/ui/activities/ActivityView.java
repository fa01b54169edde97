/*
 * Marker view type that adds nothing to MvpView beyond a distinct name.
 */
package cn.norvevik.liveapp.ui.activities;

import com.mvp.MvpView;

public interface ActivityView extends MvpView {
}
