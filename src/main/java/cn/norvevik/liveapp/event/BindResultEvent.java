/*
 * Reports the outcome of a bind request as a success flag, the BindResponse and a message, all set
 * together.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.liveapp.network.response.BindResponse;

public class BindResultEvent {

    public boolean success;
    public BindResponse response;
    public String message;

    public BindResultEvent(boolean success, BindResponse response, String message) {
        this.success = success;
        this.response = response;
        this.message = message;
    }
}
