/*
 * Adds a stacking order to a layout element: zIndex comes from attrs (0 when absent), setZIndex
 * keeps the field and the JSON in step, and comparisons order layers by ascending zIndex, so
 * sorting puts lower layers first.
 */
package cn.norvevik.liveapp.make.layout;

import cn.norvevik.liveapp.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图层，维护ZIndex
 *
 */
public abstract class Layer extends Element implements Comparable {
    public int zIndex;

    public Layer(JSONObject json, float scale) {
        super(json, scale);
        JSONObject attrs = json.optJSONObject("attrs");
        if (attrs != null)
            zIndex = attrs.optInt("zIndex");
    }

    public void setZIndex(int index) {
        zIndex = index;
        // 更新json
        try {
            JSONObject attrs = json.optJSONObject("attrs");
            if (attrs != null) {
                attrs.put("zIndex", index);
                json.put("attrs", attrs);
            }
        } catch (JSONException e) {
            Logger.e(e, "设置图层z时出现意外");
        }

    }

    /**
     * 层级大小比较
     */
    public int compareZIndex(Layer another) {
        return this.zIndex - another.zIndex;
    }

    @Override
    public int compareTo(Object obj) {
        // Casts its argument, so only other Layer instances may be compared.
        return compareZIndex((Layer) obj);
    }
}
