/* Stand-in for the closed MagicWindow SDK: holds the configuration and the deep-link router (null before initSDK). */
package com.zxinsight;

public class MagicWindowSDK {

    private static MLink mLink;

    public static void initSDK(MWConfiguration configuration) {
        mLink = new MLink(configuration.context);
    }

    public static MLink getMLink() {
        return mLink;
    }
}
