/*
 * Signals that loading started or stopped for an event id, optionally tagged with one of the three
 * loading-kind constants.
 */
package cn.norvevik.liveapp.event;

public class LoadStatusEvent {

    public static final String FIRST_LOADING = "first_loading";
    public static final String ACTION_LOADING = "action_loading";
    public static final String REFRESH_LOADING = "refresh_loading";

    public int eventId;
    public boolean loading;
    public String tag;

    /**
     * Leaves tag null, which toString then prints as the text null.
     */
    public LoadStatusEvent(int eventId, boolean loading) {
        this.eventId = eventId;
        this.loading = loading;
    }

    /**
     * Any string is accepted as tag; the constants above are the only values defined here.
     */
    public LoadStatusEvent(int eventId, boolean loading, String tag) {
        this.eventId = eventId;
        this.loading = loading;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "LoadStatusEvent{" +
                "eventId=" + eventId +
                ", tag='" + tag + '\'' +
                ", isLoading=" + loading +
                '}';
    }
}
