/* Stand-in for the closed Umeng social SDK: the QQ SSO handler (plain, see UMSsoHandler). */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
