/*
 * Parses the user's own scenes list from JSON text into result code, message, app_total and an
 * apps list that is sorted with LiveScenceComparator once parsing ends. Each apps entry must carry
 * every field read below, including pv and uv as longs and the statistic urls, or a JSONException
 * ends parsing. The list is reached through getApps and setApps rather than a public field.
 */
package cn.norvevik.liveapp.model.response;

import android.text.TextUtils;

import cn.norvevik.liveapp.comparator.LiveScenceComparator;
import cn.norvevik.liveapp.entity.MyLiveScenceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveScenceResponse extends BaseResponse {
	private List<MyLiveScenceEntity> apps;

	public  int app_total=-1;//-1为没有请求到
	public List<MyLiveScenceEntity> getApps() {
		return apps;
	}

	public void setApps(List<MyLiveScenceEntity> apps) {
		this.apps = apps;
	}

	/**
	 * Null or empty input returns rcode null, app_total -1 and apps null. If any entry fails, apps
	 * stays null because setApps runs only after the loop, and the sort step below is then
	 * skipped.
	 */
	public synchronized static MyLiveScenceResponse getResult(String result) {
		MyLiveScenceResponse sResponse = new MyLiveScenceResponse();
		JSONObject jo = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				jo = new JSONObject(result);
				if (jo.has("rcode"))
					sResponse.rcode=jo.getInt("rcode");
				if (jo.has("msg"))
					sResponse.message=jo.getString("msg");
				if(jo.has("app_total")){
					sResponse.app_total=jo.getInt("app_total");//app的总数
				}
				JSONArray ja = jo.getJSONArray("apps");
				List<MyLiveScenceEntity> arrayList = new ArrayList<MyLiveScenceEntity>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jobj = (JSONObject) (ja.opt(i));
					MyLiveScenceEntity se = new MyLiveScenceEntity();
					se.jsonData = jobj.toString();
					se.setApp_id(jobj.getInt("app_id"));
					se.setTitle(jobj.getString("title"));
					se.setLogo(jobj.getString("logo"));
					se.setDesc(jobj.getString("desc"));
					se.setShare_img(jobj.getString("share_img"));
					se.setUrl(jobj.getString("url"));
					se.pre_url=jobj.getString("pre_url");
					se.setUpdate_time(jobj.getInt("update_time"));
					se.copy_count = jobj.getInt("copy_count");
					se.create_by=jobj.getInt("create_by");
					se.pv=jobj.getLong("pv");
					se.uv=jobj.getLong("uv");
					se.state=jobj.getInt("state");
					se.citys=jobj.getString("citys");
					se.qrcode=jobj.getString("qrcode");
					se.qrcode_pre=jobj.getString("qrcode_pre");
					se.statistic_base_url=jobj.getString("statistic_base_url");
					se.statistic_form_url=jobj.getString("statistic_form_url");
					arrayList.add(se);
				}
				sResponse.setApps(arrayList);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The sort sits outside the try, so it runs only on a fully parsed list; an empty list
			// is not sorted.
			if(null != sResponse.apps && sResponse.apps.size()>0){
				LiveScenceComparator<MyLiveScenceEntity> lsc = new LiveScenceComparator<MyLiveScenceEntity>();
				Collections.sort(sResponse.apps, lsc);
			}
		}
		return sResponse;
	}
}
