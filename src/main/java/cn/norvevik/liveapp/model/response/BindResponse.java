/*
 * Adds nothing to UserInfoResponse; a bind reply is read with its fields and getters.
 */
package cn.norvevik.liveapp.model.response;

public class BindResponse extends UserInfoResponse {
}
