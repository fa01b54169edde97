/* Stand-in for the closed MagicWindow SDK's page tracking: records nothing. */
package com.zxinsight;

import android.app.Activity;

public class TrackAgent {

    private static final TrackAgent instance = new TrackAgent();

    public static TrackAgent currentEvent() {
        return instance;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
