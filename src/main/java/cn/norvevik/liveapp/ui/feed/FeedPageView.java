/*
 * Marker view type for the feed page, adding nothing to BaseView.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.ui.base.BaseView;

public interface FeedPageView extends BaseView {

}
