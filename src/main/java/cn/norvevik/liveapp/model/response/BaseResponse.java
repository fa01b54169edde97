/*
 * Common base for the server replies below: it holds the result code and message that subclasses
 * fill through Gson or their own getResult parsers.
 */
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
	 * Returns false while rcode is null.
	 */
	public boolean resultOk()
	{
		// The null check must come first, because comparing a null Integer with 2000 unboxes it
		// and throws NullPointerException.
		return rcode != null && rcode == 2000;
	}
}
