/*
 * Base for the layout nodes: it keeps the source JSON object and the scale factor, and subclasses
 * read their fields from that object and write their changes back into the same instance.
 */
package cn.norvevik.liveapp.make.layout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout组件基类
 */
public abstract class Element {

	protected JSONObject json;
	protected float scale;

	public Element(JSONObject json, float scale) {
		this.json = json;
		this.scale = scale;
	}

	public float getScale() {
		return this.scale;
	}

	/**
	 * 将对象转换为json
	 */
	public abstract JSONObject toJson() throws JSONException;

	/**
	 * 填充非标json数据
	 */
	public abstract void encodeExtras() throws JSONException;

	/**
	 * 将json数据分拆
	 */
	public abstract void decodeExtras() throws JSONException;

}
