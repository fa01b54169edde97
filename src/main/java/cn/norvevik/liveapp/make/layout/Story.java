/*
 * Holds a whole work: top-level settings such as music, logo, title and sharing fields, plus the
 * pages parsed from the data array. toJson serialises each page and then writes the settings into
 * the same source JSON. copy produces an independent Story by round-tripping through that JSON
 * text. The extras calls are forwarded to each page in order.
 */
package cn.norvevik.liveapp.make.layout;

import android.text.TextUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.norvevik.liveapp.Logger;

public class Story extends Element {

	/**
	 * 场景列表
	 */
	public LinkedList<Page> pages;
	
	/**
	 * 配乐
	 */
	public String music;
	
	/**
	 * 音乐名字
	 */
	public String musicName;
	
	public int musicPosition;
	
	public int musicStyle;
	
	public String logo;
	
	public int appId;
	
	public int copyFrom;

    public int showComment;

    public String url;

    public String title;

    public String desc;

	public Story(JSONObject storyData, float scale) {
		super(storyData, scale);
		pages = new LinkedList<Page>();
		music = storyData.optString("music");
		musicName = storyData.optString("music_name");
		musicPosition = storyData.optInt("music_position");
		musicStyle = storyData.optInt("music_style");
		logo = storyData.optString("logo");
		appId = storyData.optInt("app_id");
		copyFrom = storyData.optInt("copy_from");
        showComment = storyData.optInt("is_show_comment");
        url = storyData.optString("url");
        title = storyData.optString("title");
        desc = storyData.optString("desc");

		Logger.i("logo:" + logo);

		JSONArray pagesList = storyData.optJSONArray("data");
		// A missing data array gives a story with no pages.
		int size = pagesList == null ? 0 : pagesList.length();
		for (int i = 0; i < size; i++) {
			JSONObject pageData = pagesList.optJSONObject(i);
			pages.add(new Page(pageData, scale));
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONArray pagesJSON = new JSONArray();
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			pagesJSON.put(pages.get(i).toJson());
		}
		Logger.i("场景页数：" + pages.size());
		json.put("data", pagesJSON);
		json.put("copy_from", copyFrom);
		json.put("app_id", appId);
		json.put("music", music);
		json.put("music_name", musicName);
        json.put("url", url);
        json.put("title", title);
        json.put("desc", desc);
		// Position and type are written as 0 whatever musicPosition and musicStyle hold.
		json.put("music_position", 0);
		json.put("music_type", 0);
        json.put("is_show_comment", showComment);
		// The logo is written only when it starts with http; otherwise whatever logo the source
		// JSON already carried stays in place.
		if (!TextUtils.isEmpty(logo) && logo.startsWith("http")) {
			json.put("logo", logo);
		}
		return json;
	}


	@Override
	public void encodeExtras() throws JSONException {
		LinkedList<Page> list = pages;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Page page = list.get(i);
			page.encodeExtras();
		}
	}

	@Override
	public void decodeExtras() throws JSONException {
		LinkedList<Page> list = pages;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Page page = list.get(i);
			page.decodeExtras();
		}
	}

	public Story copy() throws JSONException {
		// Copying first runs toJson, which updates this story's own JSON; extra keys added by
		// encodeExtras are in that text too, so decodeExtras on the copy can restore them.
		String sourceString = toJson().toString();
		JSONObject json = new JSONObject(sourceString);
		return new Story(json, scale);
	}

}
