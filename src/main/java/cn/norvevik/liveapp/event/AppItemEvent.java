/*
 * Carries one Feed item, fixed at construction, to event subscribers.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.entity.Feed;

public class AppItemEvent {

    public final Feed item;

    public AppItemEvent(Feed item) {
        this.item = item;
    }
}
