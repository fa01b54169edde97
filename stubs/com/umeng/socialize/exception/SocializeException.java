/* Stand-in for the closed Umeng social SDK: a failed auth or request. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
