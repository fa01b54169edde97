package cn.norvevik.liveapp.network.response;

/**
 * 校验邮箱的响应
 *
 */
public class CheckEmailResponse extends UserInfoResponse  {

    // 重用UserInfoResponse
}
