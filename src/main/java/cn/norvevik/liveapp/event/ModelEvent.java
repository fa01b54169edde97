package cn.norvevik.liveapp.event;

import cn.norvevik.model.entity.ItemList;

/**
 * Carries one ItemList to subscribers.
 */
public class ModelEvent {
    public ItemList model;

    public ModelEvent(ItemList model) {
        this.model = model;
    }
}
