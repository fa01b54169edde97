/* Stand-in for the closed Umeng social SDK: the Weixin SSO handler (plain, see UMSsoHandler). */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
    }
}
