/*
 * Holds the status code and message carried by every server reply, read from the JSON keys rcode
 * and msg, which all response classes here inherit and test.
 */
package cn.norvevik.liveapp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 响应的基类
 *
 */
public class BaseResponse implements Serializable {

    @SerializedName("rcode")
    @Expose
    public Integer responseCode;

    @SerializedName("msg")
    @Expose
    public String responseMessage;

    /**
     * 判断当前接口的响应是否成功
     * @return 成功则返回true, 反之返回false
     */
    public boolean responseSuccess() {
        // Checks for null first, so a reply missing rcode yields false instead of failing on
        // unboxing.
        return responseCode != null && responseCode == 2000;
    }

    /**
     * 判断当前接口的响应是否是授权错误
     * @return 授权错误则返回true, 反之则返回false
     */
    public boolean isAuthError() {
        return responseCode != null && responseCode == 401;
    }

}
