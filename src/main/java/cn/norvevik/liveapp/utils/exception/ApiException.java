/*
 * Unchecked error for a failed API call that may carry the server's BaseResponse. The
 * single-argument response constructor takes its message from response.responseMessage, so a null
 * response throws NullPointerException. Wrapping an Exception leaves no response, which
 * hasResponse reports.
 */
package cn.norvevik.liveapp.utils.exception;

import cn.norvevik.liveapp.network.response.BaseResponse;

public class ApiException extends LiveAppException {
    private final BaseResponse response;

    public ApiException(BaseResponse response) {
        this(response, response.responseMessage);
    }

    public ApiException(BaseResponse response, String detailMessage) {
        super(detailMessage);
        this.response = response;
    }

    public ApiException(Exception exception) {
        super(exception.getMessage(), exception);
        response = null;
    }

    public boolean hasResponse() {
        return response != null;
    }

    public BaseResponse getResponse() {
        return response;
    }
}
