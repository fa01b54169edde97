/*
 * Carries one NotificationMessage to subscribers through its public, reassignable data field.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.NotificationMessage;

public class DataEvent {
    public NotificationMessage data;

    public DataEvent(NotificationMessage data) {
        this.data = data;
    }
}
