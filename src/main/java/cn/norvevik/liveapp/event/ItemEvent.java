/*
 * Carries one Feed item, fixed at construction, to subscribers.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.entity.Feed;

public class ItemEvent {
    public final Feed item;

    public ItemEvent(Feed item) {
        this.item = item;
    }
}
