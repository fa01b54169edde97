/* Stand-in for the closed Umeng social SDK's Base64: standard Base64 on one line. */
package com.umeng.socialize.net.utils;

public class Base64 {

    public static String a(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
