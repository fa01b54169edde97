/*
 * Event with no payload, so subscribers react to its type alone.
 */
package cn.norvevik.liveapp.event;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
