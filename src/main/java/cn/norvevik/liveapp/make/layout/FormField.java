/*
 * One input or button inside a form, parsed from a JSON entry that FormElement has already filled
 * with the form's shared styling. The width is a percentage of the form's width, and the height
 * depends only on field type and scale. toJson strips the copied styling from input fields and the
 * type marker from the button; encodeExtras and decodeExtras carry defaultText through the json
 * under an extra key.
 */
package cn.norvevik.liveapp.make.layout;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FormField extends Element {

    public final static int FIELD_TYPE_ZERO = 0;
    public final static int FIELD_TYPE_ONE = 1;
    public final static int FIELD_TYPE_TWO = 2;
    public final static int FIELD_TYPE_THREE = 3;
    public final static int FIELD_TYPE_SIX = 6;
    /**
     * FormElement sets this on the data.button entry so it can be told apart from the inputs.
     */
    public final static int FIELD_TYPE_BUTTON = -100;

    public String name;
    public String defaultText;
    public int fieldType;

    public int width;
    public int height;
    public int fixedHeight;

    public int backgroundColor;
    public String backgroundImage;
    public int backgroundType;
    public int borderColor;
    public int borderWidth;
    public int borderRadius;
    public int textColor;

    public FormField(JSONObject json, float scale, int parentWidth) {
        super(json,scale);

        backgroundType = json.optInt("backgroundType");
        backgroundColor = StyleParser.parseColor(json.optString("backgroundColor"));
        backgroundImage = json.optString("backgroundImage");
        borderWidth = StyleParser.parsePxScaled(json.optString("borderWidth"),scale);
        borderColor = StyleParser.parseColor(json.optString("borderColor"));
        borderRadius = StyleParser.parsePxScaled(json.optString("borderRadius"),scale);
        textColor = StyleParser.parseColor(json.optString("color"));
        width = StyleParser.parsePercentWidth(json.optString("width"),parentWidth);


        name = json.optString("name");
        // defaultText starts out as the name, so toJson can fall back to it if the name is
        // cleared.
        defaultText = name;
        fieldType = json.optInt("fieldType");

        // Example at scale 0.5: type 6 gives (int)(105+0.5) = 105, and any other type gives
        // (int)(34.5+0.5) = 35.
        height = fieldType == FIELD_TYPE_SIX
                // 多行编辑框高度
                ? (int) (210 * scale + 0.5)
                        // 单行编辑框高度
                : (int) (69 * scale + 0.5f);

        fixedHeight = (int)(36 * scale + 0.5f);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        json.put("name",TextUtils.isEmpty(name) ? defaultText : name);

        if(fieldType == FIELD_TYPE_BUTTON){
            // The button keeps its styling keys; only the fieldType marker is dropped.
            json.remove("fieldType");
        }else {
            json.remove("backgroundType");
            json.remove("backgroundColor");
            json.remove("backgroundImage");
            json.remove("backgroundLayout");
            json.remove("borderWidth");
            json.remove("borderColor");
            json.remove("borderRadius");
            json.remove("color");
            json.remove("width");
        }

        return json;
    }

    @Override
    public void encodeExtras() throws JSONException {

        json.put("defaultText",defaultText);
    }

    @Override
    public void decodeExtras() throws JSONException {

        defaultText = json.optString("defaultText");
        json.remove("defaultText");
    }
}
