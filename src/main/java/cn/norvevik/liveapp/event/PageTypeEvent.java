/*
 * Describes paging for one of three page types, with page number and size, and maps the type to a
 * zero-based index.
 */
package cn.norvevik.liveapp.event;

public class PageTypeEvent {

    public static final int PAGE_TYPE_MAIN = 1;
    public static final int PAGE_TYPE_BASE = 2;
    public static final int PAGE_TYPE_EXTRA = 3;

    public int page = 0;
    public int pageType;
    public int pageSize = 0;

    public int total;


    public PageTypeEvent(int pageType, int page, int pageSize) {
        this.pageType = pageType;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Maps BASE to 0, EXTRA to 1 and MAIN to 2, so the index order differs from the constant
     * values; any other type falls back to 0.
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
}
