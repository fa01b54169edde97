/*
 * Carries one int position to subscribers; no range check is applied.
 */
package cn.norvevik.liveapp.event;

public class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
