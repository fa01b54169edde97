/*
 * Carries only the inherited rcode and message, with no fields of its own.
 */
package cn.norvevik.liveapp.model.response;

public class SimpleResponse extends BaseResponse
{
}
