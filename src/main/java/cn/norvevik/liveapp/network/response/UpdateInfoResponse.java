package cn.norvevik.liveapp.network.response;

/**
 * 更新用户信息申请接口返回的响应实体
 *
 */
public class UpdateInfoResponse extends UserInfoResponse {
    // 重用UserInfoResponse
}
