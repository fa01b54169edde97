/*
 * Gson-mapped reply for the category list: update time, the pushstatu value, ids of categories to
 * delete and the category title entries, each under the key named in SerializedName.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.CategoryTitleEntity;
import cn.norvevik.liveapp.entity.DelCategoryId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse extends BaseResponse
{
	@Expose
	@SerializedName("update_time")
	public int update_time;
	@Expose
	@SerializedName("pushstatu")
	public int pushstatu;

	@Expose
	@SerializedName("delids")
	public List<DelCategoryId> delids;

	@Expose
	@SerializedName("data")
	public List<CategoryTitleEntity> data;

}
