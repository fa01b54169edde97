/*
 * Parses a reply for one scene into result code, message and a HotCaseEntity built from the first
 * element of the apps array, reading the same fields as the hot case list parser.
 */
package cn.norvevik.liveapp.model.response;

import android.text.TextUtils;

import cn.norvevik.liveapp.entity.HotCaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSceneResponse extends BaseResponse
{
	public HotCaseEntity app;

	/**
	 * Null or empty input leaves rcode null and app null. rcode uses optInt, so an absent rcode
	 * becomes 0. An empty apps array or a missing field throws a JSONException; app then stays
	 * null while rcode and message are already set.
	 */
	public static SingleSceneResponse getResult(String singleSceneDataInfo)
	{
		SingleSceneResponse response = new SingleSceneResponse();
		if (!TextUtils.isEmpty(singleSceneDataInfo)) {

			try {
				JSONObject jsonObject = new JSONObject(singleSceneDataInfo);
				int rcode = jsonObject.optInt("rcode");
				String message = jsonObject.optString("msg");
				response.rcode = rcode;
				response.message = message;
				JSONArray joApps = jsonObject.getJSONArray("apps");
				JSONObject jobj = joApps.getJSONObject(0);
				HotCaseEntity hotCaseEntity = new HotCaseEntity();
				hotCaseEntity.jsonData = jobj.toString();
				hotCaseEntity.setApp_id(jobj.getInt("app_id"));
				hotCaseEntity.setTitle(jobj.getString("title"));
				hotCaseEntity.setLogo(jobj.getString("logo"));
				hotCaseEntity.setUrl(jobj.getString("url"));
				hotCaseEntity.setOrder_time(jobj.getString("order_time"));
				hotCaseEntity.setUpdate_time(jobj.getInt("update_time"));
				hotCaseEntity.copy_count = jobj.getInt("copy_count");
				response.app = hotCaseEntity;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
