/*
 * Carries one on/off flag, taken from the constructor's isShow argument.
 */
package cn.norvevik.liveapp.event;

public class ToggleEvent {

    public boolean flag = false;

    public ToggleEvent(boolean isShow) {
        this.flag = isShow;
    }
}
