package cn.norvevik.liveapp.network.response;

/**
 * 注册接口返回的响应
 *
 */
public class RegisterResponse extends BaseResponse {
}
