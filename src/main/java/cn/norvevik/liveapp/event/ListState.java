/*
 * Fixed snapshot of list paging: page, total, count and whether more exist.
 */
package cn.norvevik.liveapp.event;

public class ListState {

    public final int page;
    public final int total;
    public final int count;
    public final boolean hasMore;

    /**
     * Arguments take hasMore before count, unlike the field order, so check call sites when
     * editing.
     */
    public ListState(int page, int total, boolean hasMore, int count) {
        this.page = page;
        this.total = total;
        this.hasMore = hasMore;
        this.count = count;
    }

}
