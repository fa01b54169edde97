/*
 * Parses a search reply into result code, message and one SearchResultEntity per element of the
 * datas array, each built by SearchResultEntity.getSearchResultEntity from its JSON object.
 */
package cn.norvevik.liveapp.model.response;

import android.text.TextUtils;

import cn.norvevik.liveapp.entity.SearchResultEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse extends BaseResponse
{
	@Expose
	@SerializedName("datas")
	public List<SearchResultEntity> datas;

	/**
	 * Null or empty input yields rcode null and datas null. A missing datas array or a failing
	 * entry throws a JSONException, which is printed; datas then stays null while rcode and msg
	 * keep the values already read.
	 */
	public synchronized static SearchResponse getResult(String result)
	{
		SearchResponse response = new SearchResponse();
		JSONObject jo = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				jo = new JSONObject(result);
				if (jo.has("rcode")) {
					response.rcode = jo.getInt("rcode");
				}
				if (jo.has("msg")) {
					response.message = jo.getString("msg");
				}
				JSONArray joDatas = jo.getJSONArray("datas");
				List<SearchResultEntity> dataArrayList = new ArrayList<>();
				for (int i = 0; i < joDatas.length(); i++) {
					JSONObject joRes = (JSONObject) joDatas.opt(i);
					SearchResultEntity sre = SearchResultEntity.getSearchResultEntity(joRes);
					dataArrayList.add(sre);
				}
				response.datas = dataArrayList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
