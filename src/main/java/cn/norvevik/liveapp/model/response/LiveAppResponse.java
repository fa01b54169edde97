/*
 * Reply for a single app, with its id, url, logo and share image mapped by Gson keys; these fields
 * carry no @Expose annotation.
 */
package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.SerializedName;

public class LiveAppResponse extends BaseResponse
{
	@SerializedName("app_id")
	public String appId;
	@SerializedName("url")
	public String appUrl;
	@SerializedName("logo")
	public String logo;
	@SerializedName("share_img")
	public String shareImg;

	/**
	 * logo is left out of the text.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("LiveAppResponse{");
		sb.append("appId='").append(appId).append('\'');
		sb.append(", appUrl='").append(appUrl).append('\'');
		sb.append(", shareImg='").append(shareImg).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
