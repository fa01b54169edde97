/*
 * Wraps a network status code and turns it into a user-facing message from the app's string
 * resources. Codes 1 to 4 each map to one string, while offline (5) has no message and is tested
 * through isOffline instead. The status is final, so one event always describes a single state.
 */
package cn.norvevik.liveapp.event;

import android.content.Context;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;

/**
 * <code>NetworkStatusEvent</code>提供对应的网络链接提示的信息. 未建立网络连接时{@link #status}= 4
 */
public class NetworkStatusEvent {

    public static final int STATUS_NETWORK_ERROR = 1;
    public static final int STATUS_NOT_WIFI = 2;
    public static final int STATUS_SLOW_NETWORK = 3;
    public static final int STATUS_NOT_CONNECTED = 4;
    public static final int STATUS_OFFLINE = 5;

    public final int status;

    public NetworkStatusEvent(int status) {
        this.status = status;
    }

    /**
     * Resolves text through the application context from LiveAppApplication rather than a caller's
     * context. Status 5 or any unmatched code, such as 0, leaves the empty-string default, so
     * callers should check for an empty result before showing it.
     */
    public String getMessage() {
        String message = "";
        Context context = LiveAppApplication.getInstance().getApplicationContext();
        if (this.status == STATUS_NETWORK_ERROR) {
            message = context.getString(R.string.error_network_connect);
        } else if (this.status == STATUS_NOT_WIFI) {
            message = context.getString(R.string.prompt_network_not_wifi);
        } else if (this.status == STATUS_SLOW_NETWORK) {
            message = context.getString(R.string.prompt_network_speed_slow);
        } else if (this.status == STATUS_NOT_CONNECTED) {
            message = context.getString(R.string.prompt_network_not_connected);
        }
        return message;
    }

    /**
     * True only for STATUS_OFFLINE, the one defined code getMessage has no text for.
     */
    public boolean isOffline(){
        return this.status == STATUS_OFFLINE;
    }
}
