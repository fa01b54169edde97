/*
 * Progress message that PreloadTask posts on the event bus. total and progress use the same
 * weighted units, and success and done are set only on the final event.
 */
package cn.norvevik.liveapp.make.preload;

public class PreloadEvent {

    public int total; //总进度
    public int progress; //当前进度
    public int pageId;
    public boolean success;
    public boolean done;
    public boolean ready;

    public PreloadEvent(int total, int progress, int pageId) {
        this.total = total;
        this.progress = progress;
        this.pageId = pageId;
    }
}
