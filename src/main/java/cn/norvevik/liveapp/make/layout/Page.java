/*
 * Builds one page from its JSON: a background element is added first, then each comList entry
 * becomes a text, image, form or link layer according to its type, and the list is sorted by
 * zIndex. toJson writes the page order and the background image, then rebuilds comList from the
 * sorted layers without the background. The extras calls are forwarded to every layer in list
 * order.
 */
package cn.norvevik.liveapp.make.layout;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page extends Element implements Comparable {

	/**
	 * 页面中的组件，包括组件和自定义表单,需要根据ZIndex排序
	 */
	public LinkedList<Layer> components = new LinkedList<Layer>();
	public int pageOrder;
	public BackgroundElement background;
	public String icon;

	public Page(JSONObject pageData, float scale) {
		super(pageData, scale);
		pageOrder = pageData.optInt("page_order");
		icon = pageData.optString("icon");
		background = new BackgroundElement(pageData, scale);
		components.clear();
		components.add(background);

		JSONArray comList = pageData.optJSONArray("comList");
		int size = comList.length();
		for (int i = 0; i < size; i++) {
			JSONObject componentData = comList.optJSONObject(i);
			String conponentType = componentData.optString("type");
			// Unknown types fall through every branch and are dropped, and since toJson rebuilds
			// comList they are missing from the saved page as well.
			if ("singletext".equals(conponentType)) {
				TextItem textItem = new TextItem(componentData, scale);
				components.add(textItem);
            } else if ("singleimage".equals(conponentType)) {
                JSONObject data = componentData.optJSONObject("data");

                // An image without data is rebuilt from attrs.backgroundImage: an address
                // containing "mask" marks it as type 1, any other address as type 0. With no
                // address the component keeps no data and is skipped.
                if(data == null){
                    JSONObject attrs = componentData.optJSONObject("attrs");
                    String backgroundImage = attrs.optString("backgroundImage");
                    if(!TextUtils.isEmpty(backgroundImage)){
                        data = new JSONObject();
                        try {
                            data.put("insideBackgroundImage", backgroundImage);
                            if(backgroundImage.contains("mask")){
                                data.put("imageType4Show", 1);
                            }else{
                                data.put("imageType4Show", 0);
                            }
                            componentData.put("data",data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(data!=null){
                    String imageType = data.optString("imageType4Show");
                    int imageTypeValue = 0;
                    try {
                       // The type may arrive as text such as "1" or "1.0", hence the float parse;
                       // anything unparsable, including a missing value, leaves 0 and yields an
                       // ImageItem. Any non-zero type yields a BackgroundImageItem.
                       imageTypeValue =  (int)Float.parseFloat(imageType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (imageTypeValue == 0) {
                        ImageItem imageItem = new ImageItem(componentData, scale);
                        components.add(imageItem);
                    } else {
                        BackgroundImageItem imageItem = new BackgroundImageItem(
                                componentData, scale);
                        components.add(imageItem);
                    }
                }

            } else if ("customform".equals(conponentType)) {
				FormElement element = new FormElement(componentData, scale);
				components.add(element);
            } else if ("externallinks".equals(conponentType)) {
				ButtonElement button = new ButtonElement(componentData, scale);

                // Only link buttons whose redirectType is 1 or 2 are kept; others are dropped.
                if(button.redirectType == 1
                        || button.redirectType == 2){
                    components.add(button);
                }
			}
		}
		// Collections.sort is stable, so layers with equal zIndex keep their comList order and the
		// background stays ahead of layers that share its zIndex.
		Collections.sort(components);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		json.put("bgImage", background.imageUrl);
		json.put("page_order", pageOrder);
		JSONArray comList = new JSONArray();
		int size = components.size();
		for (int i = 0; i < size; i++) {
			Layer component = components.get(i);
			// The background is saved through bgImage above, not as a component.
			if (!(component instanceof BackgroundElement)) {
				comList.put(component.toJson());
			}

		}
		json.put("comList", comList);
		return json;
	}


	@Override
	public void encodeExtras() throws JSONException {
		LinkedList<Layer> list = components;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Layer element = list.get(i);
			element.encodeExtras();
		}
	}

	@Override
	public void decodeExtras() throws JSONException {

		LinkedList<Layer> list = components;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Layer element = list.get(i);
			element.decodeExtras();
		}
	}

	/**
	 * 页码大小比较
	 */
	public int comparePageOrder(Page another) {
		// Pages order by ascending page_order; the cast means only Page instances may be compared.
		return this.pageOrder - another.pageOrder;
	}

	@Override
	public int compareTo(Object another) {
		return comparePageOrder((Page) another);
	}

}
