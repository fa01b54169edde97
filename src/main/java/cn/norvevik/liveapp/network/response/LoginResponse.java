package cn.norvevik.liveapp.network.response;

/**
 * 登录接口返回的响应
 *
 */
public class LoginResponse extends UserInfoResponse {
    // 重用UserInfoResponse
}
