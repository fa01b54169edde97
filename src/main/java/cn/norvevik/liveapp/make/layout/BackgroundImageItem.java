/*
 * Reads a fixed image layer from a component's attrs and data JSON: position and size are parsed,
 * multiplied by the element scale and rounded, and the image address is taken from data. Nothing
 * is written back, so serialising returns the source JSON as it arrived.
 */
package cn.norvevik.liveapp.make.layout;

import static cn.norvevik.liveapp.make.layout.StyleParser.parseHeightPercent;
import static cn.norvevik.liveapp.make.layout.StyleParser.parsePx;
import static cn.norvevik.liveapp.make.layout.StyleParser.parseWidthPercent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景图片，不可修改
 * 
 * 
 */
public class BackgroundImageItem extends Layer {

	public int left, top, width, height;

	public String backgroundImage;

	public BackgroundImageItem(JSONObject json, float scale) {
		super(json, scale);
		JSONObject attrs = json.optJSONObject("attrs");
		left = (int) (parsePx(attrs.optString("left")) * scale + 0.5f);
		top = (int) (parsePx(attrs.optString("top")) * scale + 0.5f);
		width = (int) (parseWidthPercent(attrs.optString("width")) * scale + 0.5f);
		height = (int) (parseHeightPercent(attrs.optString("height")) * scale + 0.5f);
		// 设置数据
		JSONObject data = json.optJSONObject("data");
		backgroundImage = data.optString("insideBackgroundImage");

	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Changes to left, top, width, height or backgroundImage never reach the output, because
		// the JSON is returned untouched.
		return json;
	}

	@Override
	public void encodeExtras() throws JSONException {
	}

	@Override
	public void decodeExtras() throws JSONException {
	}
}
