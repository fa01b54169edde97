/*
 * Carries one page of MyScene items with its page number and a flag for whether more pages follow.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.MyScene;

import java.util.List;

public class ItemsPageEvent {

    public int page;
    public boolean hasMore;
    public List<MyScene> items;

    /**
     * Leaves hasMore false; use the three-argument form when more pages may follow.
     */
    public ItemsPageEvent(int page, List<MyScene> items) {
        this.page = page;
        this.items = items;
    }

    public ItemsPageEvent(int page, List<MyScene> items, boolean hasMore) {
        this.page = page;
        this.items = items;
        this.hasMore = hasMore;
    }
}
