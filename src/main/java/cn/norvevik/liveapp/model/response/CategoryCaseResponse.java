/*
 * Turns a category case reply's JSON text into a response holding the result code, message, update
 * time, deleted app ids and a sorted list of case entries. getResult reads the top-level fields
 * first, then the delappids array through DelAppId.parseList, then each apps entry. A
 * JSONException stops parsing where it occurs, and the partly filled object is returned rather
 * than an exception thrown.
 */
package cn.norvevik.liveapp.model.response;

import android.text.TextUtils;

import cn.norvevik.liveapp.comparator.CategoryCaseComparator;
import cn.norvevik.liveapp.entity.CategoryCaseEntity;
import cn.norvevik.liveapp.entity.DelAppId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryCaseResponse extends BaseResponse
{
	@Expose
	@SerializedName("update_time")
	public int update_time;
	@Expose
	@SerializedName("delappids")
	public List<DelAppId> delappids;
	@Expose
	@SerializedName("apps")
	public List<CategoryCaseEntity> apps;

	/**
	 * For null or empty input this returns a fresh object with rcode null, so resultOk() is false.
	 * For example, if delappids is absent, rcode, msg and update_time are already set, but
	 * delappids and apps stay null.
	 */
	public synchronized static CategoryCaseResponse getResult(String result)
	{
		CategoryCaseResponse sResponse = new CategoryCaseResponse();
		JSONObject jo = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				jo = new JSONObject(result);
				if (jo.has("rcode")) {
					sResponse.rcode = jo.getInt("rcode");
				}
				if (jo.has("msg")) {
					sResponse.message = jo.getString("msg");
				}
				if (jo.has("update_time")) {
					sResponse.update_time = jo.getInt("update_time");
				}
				//删除列表
				JSONArray joDelappids = jo.getJSONArray("delappids");
				sResponse.delappids = DelAppId.parseList(joDelappids);
				//更新列表
				JSONArray ja = jo.getJSONArray("apps");
				List<CategoryCaseEntity> arrayList = new ArrayList<>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jobj = (JSONObject) (ja.opt(i));
					CategoryCaseEntity se = new CategoryCaseEntity();
					// Keeps the entry's raw JSON alongside the typed fields.
					se.jsonData = jobj.toString();
					se.setApp_id(jobj.getInt("app_id"));
					se.setTitle(jobj.getString("title"));
					se.setLogo(jobj.getString("logo"));
					se.setOrder_time(jobj.getString("order_time"));
					se.setUrl(jobj.getString("url"));
					se.setUpdate_time(jobj.getInt("update_time"));
					se.copy_count = jobj.getInt("copy_count");

					arrayList.add(se);
					CategoryCaseComparator lsc = new CategoryCaseComparator();
					// Sorting runs after every add, so the list is in CategoryCaseComparator order
					// at each step and when it is assigned below.
					Collections.sort(arrayList, lsc);
				}
				sResponse.apps = arrayList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sResponse;
	}
}
