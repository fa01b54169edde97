/*
 * Pairs a boolean flag with a count in one event.
 */
package cn.norvevik.liveapp.event;

public class FlagCountEvent {

    public boolean flag;
    public int count;

    public FlagCountEvent(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
