/*
 * Gson-mapped reply whose apps key holds a single LiveScenceCaseEntity object rather than a list.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.LiveScenceCaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleCaseResponse extends BaseResponse
{

	@Expose
	@SerializedName("apps")
	public LiveScenceCaseEntity apps;
}
