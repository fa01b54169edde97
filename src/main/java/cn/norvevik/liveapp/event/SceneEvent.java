/*
 * Reports a scene-list update for one page type and maps that type to an index. Only hasUpdate and
 * pageType come from the constructor; the other fields keep their defaults until callers assign
 * them. toString lists every field for logging.
 */
package cn.norvevik.liveapp.event;

public class SceneEvent {

    public static final int PAGE_TYPE_MAIN = 1;
    public static final int PAGE_TYPE_BASE = 2;
    public static final int PAGE_TYPE_EXTRA = 3;

    public int pageType = PAGE_TYPE_BASE;
    public int update_time = 0;
    /**
     * Starts at -1 until a caller assigns the real total.
     */
    public int app_total = -1;

    public boolean hasUpdate = false;

    public boolean hasMoreData = false;
    public boolean localData = false;
    public boolean add = false;

    public SceneEvent(boolean hasUpdate, int pageType) {
        this.hasUpdate = hasUpdate;
        this.pageType = pageType;
    }

    /**
     * Same mapping as PageTypeEvent: BASE 0, EXTRA 1, MAIN 2, anything else 0; for example
     * pageType 1 gives index 2.
     */
    public int toPageIndex(){

        int page_index = 0;

        if(pageType == PAGE_TYPE_BASE){
            page_index = 0;
        }else if(pageType == PAGE_TYPE_EXTRA){
            page_index = 1;
        }else if(pageType == PAGE_TYPE_MAIN){
            page_index = 2;
        }

        return  page_index;
    }


    @Override
    public String toString() {
        return "MyScenceEvent{" +
                "pageType=" + pageType +
                ", update_time=" + update_time +
                ", app_total=" + app_total +
                ", hasUpdate=" + hasUpdate +
                ", hasMoreData=" + hasMoreData +
                ", localData=" + localData +
                ", add=" + add +
                '}';
    }
}
