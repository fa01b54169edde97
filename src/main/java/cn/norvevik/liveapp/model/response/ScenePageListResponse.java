/*
 * Parses a scene page list reply whose payload is the first element of a datas array: update time,
 * the tplpageid values to delete, and the pages, each built by ScenePage2 from its own JSON
 * object.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.ScenePage2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenePageListResponse extends BaseResponse
{

	public int update_time;

	public List<String> delidsPageIds;

	public List<ScenePage2> scenePages;

	/**
	 * Any JSONException, including one from an empty datas array or a missing delids or data
	 * array, makes this return null rather than a partial object, so callers must check for null
	 * before reading fields.
	 */
	public static ScenePageListResponse getResult(String scenePageListDataInfo)
	{
		ScenePageListResponse response = new ScenePageListResponse();
		try {
			JSONObject jo = new JSONObject(scenePageListDataInfo);
			response.message = jo.optString("msg");
			response.rcode = jo.optInt("rcode");

			JSONArray ja = jo.getJSONArray("datas");
			JSONObject joDatas = ja.getJSONObject(0);

			response.update_time = joDatas.optInt("update_time");
			JSONArray joPageIds = joDatas.getJSONArray("delids");
			List<String> delidsPageIds = new ArrayList<>(joPageIds.length());
			for (int i = 0; i < joPageIds.length(); i++) {
				JSONObject jsonObject = joPageIds.getJSONObject(i);
				// optString gives an empty string when tplpageid is absent, so such entries are
				// still added.
				String tplpageid = jsonObject.optString("tplpageid");
				delidsPageIds.add(tplpageid);
			}
			response.delidsPageIds = delidsPageIds;
			JSONArray joData = joDatas.getJSONArray("data");
			List<ScenePage2> scenePage2s = new ArrayList<>(joData.length());
			for (int i = 0; i < joData.length(); i++) {
				JSONObject joSinglePage = joData.getJSONObject(i);
				ScenePage2 scenePage2 = new ScenePage2(joSinglePage);
				scenePage2s.add(scenePage2);
			}
			response.scenePages = scenePage2s;
		} catch (JSONException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	public String toString()
	{
		return "ScenePageListResponse{" +
				"update_time=" + update_time +
				", delidsPageIds=" + delidsPageIds +
				", scenePages=" + scenePages +
				'}';
	}
}
