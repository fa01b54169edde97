/* Stand-in for the closed Umeng push SDK: told the device token once push is enabled. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
