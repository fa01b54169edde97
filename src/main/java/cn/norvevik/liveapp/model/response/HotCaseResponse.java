/*
 * Parses a hot case reply into result code, message, period id, update time, deleted app ids and
 * case entries. It uses the same steps as the category case parser but keeps the server's order of
 * apps, with no sort. Top-level keys are read only when present, while the delappids and apps
 * arrays are required. A JSONException leaves the object partly filled and returns it.
 */
package cn.norvevik.liveapp.model.response;

import android.text.TextUtils;

import cn.norvevik.liveapp.entity.DelAppId;
import cn.norvevik.liveapp.entity.HotCaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotCaseResponse extends BaseResponse
{
	@Expose
	@SerializedName("period_id")
	public int period_id;
	@Expose
	@SerializedName("update_time")
	public int update_time;
	@Expose
	@SerializedName("delappids")
	public List<DelAppId> delappids;
	@Expose
	@SerializedName("apps")
	public List<HotCaseEntity> apps;

	/**
	 * Empty or null input gives an object with rcode null and both lists null. If an entry lacks
	 * any of app_id, title, logo, url, order_time, update_time or copy_count, a JSONException is
	 * thrown, so apps is never assigned and stays null.
	 */
	public synchronized static HotCaseResponse getResult(String result)
	{
		HotCaseResponse sResponse = new HotCaseResponse();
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
				if (jo.has("period_id")) {
					sResponse.period_id = jo.getInt("period_id");
				}
				if (jo.has("update_time")) {
					sResponse.update_time = jo.getInt("update_time");
				}
				//删除列表
				JSONArray joDelappids = jo.getJSONArray("delappids");
				sResponse.delappids = DelAppId.parseList(joDelappids);
				//更新列表
				JSONArray ja = jo.getJSONArray("apps");
				List<HotCaseEntity> arrayList = new ArrayList<>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jobj = (JSONObject) (ja.opt(i));
					HotCaseEntity se = new HotCaseEntity();
					se.jsonData = jobj.toString();
					se.setApp_id(jobj.getInt("app_id"));
					se.setTitle(jobj.getString("title"));
					se.setLogo(jobj.getString("logo"));
					se.setUrl(jobj.getString("url"));
					se.setOrder_time(jobj.getString("order_time"));
					se.setUpdate_time(jobj.getInt("update_time"));
					se.copy_count = jobj.getInt("copy_count");
					arrayList.add(se);
				}
				sResponse.apps = arrayList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sResponse;
	}
}
