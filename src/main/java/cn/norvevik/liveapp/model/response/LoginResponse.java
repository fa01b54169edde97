/*
 * Gson-mapped login reply that adds the user's id, nikename, email and moble fields to the
 * inherited result code and message.
 */
package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse
{
	@SerializedName("user_id")
	@Expose
	public Integer user_id;
	@SerializedName("nikename")
	@Expose
	public String nikename;
	@SerializedName("email")
	@Expose
	public String email;
	@SerializedName("moble")
	@Expose
	public String moble;
}
