/* Stand-in for the closed Umeng social SDK: a platform's SSO handler; sign-in is not rebuilt, so no
 * SSO activity is started and there is never an activity result to take. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /** Adds the platform to the social service. */
    public void i() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }
}
