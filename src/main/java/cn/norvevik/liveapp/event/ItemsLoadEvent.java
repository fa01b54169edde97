/*
 * Reports loaded MyScene items plus whether more remain; count is supplied by the caller, not
 * taken from the list size.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.MyScene;

import java.util.List;

public class ItemsLoadEvent {

    public int count;
    public boolean hasMore;
    public List<MyScene> items;

    public ItemsLoadEvent(int count, boolean hasMore, List<MyScene> items) {
        this.count = count;
        this.hasMore = hasMore;
        this.items = items;
    }
}
