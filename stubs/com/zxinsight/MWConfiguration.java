/* Stand-in for the closed MagicWindow SDK: its configuration; the context is the one deep links run in. */
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

    final Context context;
    int sharePlatform;
    boolean customWebViewTitleBar;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSharePlatform(int platform) {
        sharePlatform = platform;
    }

    public void setCustomWebViewTitleBarOn() {
        customWebViewTitleBar = true;
    }
}
