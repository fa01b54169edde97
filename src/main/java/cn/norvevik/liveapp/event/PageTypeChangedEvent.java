/*
 * Event carrying an app id, an update flag and a page type, filled in by the constructor; its
 * fields stay public and writable.
 */
package cn.norvevik.liveapp.event;

public class PageTypeChangedEvent {

    public int appId;
    public boolean hasUpdate;
    public int pageType;

    public PageTypeChangedEvent(int appId, boolean hasUpdate, int pageType) {
        this.appId = appId;
        this.hasUpdate = hasUpdate;
        this.pageType = pageType;
    }
}
