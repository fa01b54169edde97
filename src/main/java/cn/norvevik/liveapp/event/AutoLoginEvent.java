/*
 * Event object with one public flag, set by the constructor and still writable afterwards.
 */
package cn.norvevik.liveapp.event;

/**
 * Asks LiveAppService to try an auto-login when autoLogin is true.
 */
public class AutoLoginEvent {
    public boolean autoLogin;

    public AutoLoginEvent(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
