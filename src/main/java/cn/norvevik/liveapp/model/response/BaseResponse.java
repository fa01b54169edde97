package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * rcode 为 2000 时表示请求成功。
 */

public abstract class BaseResponse implements Serializable
{
	@Expose
	@SerializedName("rcode")
	public Integer rcode;
	@Expose
	@SerializedName("msg")
	public String message;

	/**
	 * Unboxes rcode, so calling this while rcode is null throws NullPointerException.
	 */
	public boolean resultOk()
	{
		return rcode == 2000;
	}
}
