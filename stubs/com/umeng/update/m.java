/* Stand-in for the closed Umeng update SDK: listener for the result of an update check (0 update, 1 none, 2 not on Wi-Fi). */
package com.umeng.update;

public interface m {

    void a(int status, UpdateResponse response);
}
