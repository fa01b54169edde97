/*
 * Parses a scene category reply whose payload sits in the first element of a datas array: update
 * time, the deleted category ids, and the category list built as SceneCategory2 objects. Missing
 * scalar keys fall back to 0 or empty strings through optInt and optString, while missing arrays
 * throw. A JSONException is printed and logged, and the partly filled response is still returned.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.entity.SceneCategory2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneCategoryResponse extends BaseResponse
{
	public int update_time;

	public List<Integer> delidsCategoryIds;

	public List<SceneCategory2> categorys;

	/**
	 * There is no empty-input check; the text goes straight to JSONObject. rcode is set with
	 * optInt, so a reply without it gets 0 instead of null, and resultOk() is false.
	 */
	public static SceneCategoryResponse getResult(String sceneCategoryDataInfo)
	{
		SceneCategoryResponse response = new SceneCategoryResponse();
		try {
			JSONObject jo = new JSONObject(sceneCategoryDataInfo);
			response.message = jo.optString("msg");
			response.rcode = jo.optInt("rcode");

			JSONArray ja = jo.getJSONArray("datas");
			// An empty datas array makes getJSONObject(0) throw, which leaves update_time 0 and
			// both lists null while msg and rcode are already set.
			JSONObject joDatas = ja.getJSONObject(0);


			response.update_time = joDatas.optInt("update_time");

			JSONArray joCategoryIds = joDatas.getJSONArray("delids");
			List<Integer> delidsCategoryIds = new ArrayList<>(joCategoryIds.length());
			for (int i = 0; i < joCategoryIds.length(); i++) {
				JSONObject jsonObject = joCategoryIds.getJSONObject(i);
				// A delids entry without category_id is still added, as 0.
				int category_id = jsonObject.optInt("category_id");
				delidsCategoryIds.add(category_id);
			}
			response.delidsCategoryIds = delidsCategoryIds;

			JSONArray joData = joDatas.getJSONArray("data");
			List<SceneCategory2> categorys = new ArrayList<>(joData.length());
			for (int i = 0; i < joData.length(); i++) {
				JSONObject joSceneCategory2 = joData.getJSONObject(i);

				int category_id = joSceneCategory2.optInt("category_id");
				int rank = joSceneCategory2.optInt("rank");
				int parent_id = joSceneCategory2.optInt("parent_id");

				String category_name = joSceneCategory2.optString("category_name");
				String category_pindex = joSceneCategory2.optString("category_pindex");
				SceneCategory2 sceneCategory2 = new SceneCategory2(category_id, rank, parent_id, category_name, category_pindex);
				categorys.add(sceneCategory2);
			}
			response.categorys = categorys;
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e("getResult " + e.getMessage());
		}

		return response;
	}

	@Override
	public String toString()
	{
		return "SceneCategoryResponse{" +
				"delidsCategoryIds=" + delidsCategoryIds +
				", update_time=" + update_time +
				", categorys=" + categorys +
				'}';
	}
}
