/*
 * Gson-mapped reply whose datas key holds a plain list of search word strings.
 */
package cn.norvevik.liveapp.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchWordResponse extends BaseResponse
{

	@Expose
	@SerializedName("datas")
	public List<String> datas;
}
