package cn.norvevik.liveapp.network.response;

/**
 * 简单的接口响应, 除了响应代码, 其他不包括
 *
 */
public class SimpleResponse extends BaseResponse {

    // 重用BaseResponse

}
