/* Stand-in for the closed Umeng social SDK config: the stand-in starts no SSO activity, so no activity
 * result belongs to an SSO handler. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public UMSsoHandler a(int requestCode) {
        return getSsoHandler(requestCode);
    }
}
