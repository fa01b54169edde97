/*
 * Adds nothing; callers read only the inherited rcode and message.
 */
package cn.norvevik.liveapp.model.response;

public class RegisterResponse extends BaseResponse
{
}
