/*
 * Button layer parsed from layout JSON. Text, icon, colour, size, alignment and style flags come
 * from data.btnObj, the link target from data, and position, background and border from attrs,
 * with pixel values scaled to the device. toJson writes only the edited text, address and phone
 * back into the original json and leaves the rest as loaded. createSample builds a button with
 * fixed geometry and random style choices, without any JSON.
 */
package cn.norvevik.liveapp.make.layout;

import android.graphics.Color;
import android.view.Gravity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonElement extends Layer{

    /**
     * TYPE_ZERO and TYPE_ONE are the values createSample uses for triggerType, and TYPE_FIRST and
     * TYPE_SECOND the ones it uses for redirectType.
     */
    public final static int TYPE_ZERO = 0;
    public final static int TYPE_ONE = 1;
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;

    public int left;
    public int top;
    public int width;
    public int height;

    public int backgroundColor;
    public String backgroundImage;
    public int backgroundType;
    public int borderColor;
    public int borderWidth;
    public int borderRadius;

    public int triggerType;

    public String icon;
    public String text;
    public int gravity = Gravity.CENTER;
    public int textColor;
    public int textSize;

    public int redirectType;
    public String address;
    public String phone;

    public boolean bold;
    public boolean underline;
    public boolean italic;

    public ButtonElement(JSONObject json, float scale) {
        super(json, scale);

        JSONObject data = json.optJSONObject("data");
        // Without a data object every field keeps its default, which is how createSample can build
        // from an empty JSONObject.
        if(data != null){

            redirectType = data.optInt("curRedirectType");
            icon = data.optString("currentIcon");
            JSONObject btnObj = data.optJSONObject("btnObj");
            // Once data exists, btnObj must be present as well, or this line throws
            // NullPointerException.
            text = btnObj.optString("currentBtnText");

            textColor = StyleParser.parseColor(btnObj.optString("currentBtnColor"));

            // Example: if parseFontSize returns 24 at scale 1.5, then 24*1.5+0.5 = 36.5 truncates
            // to 36.
            textSize = (int) (StyleParser.parseFontSize(btnObj.optString("currentBtnSize")) * scale + 0.5f);

            String align = btnObj.optString("currentBtnAlign");
            // Any alignment other than center or right, a missing one included, falls back to
            // left; the text is always centred vertically.
            if("center".equals(align)){
                gravity = Gravity.CENTER;
            }else if("right".equals(align)){
                gravity = Gravity.CENTER | Gravity.RIGHT;
            }else {
                gravity = Gravity.CENTER | Gravity.LEFT;
            }

            // The flags are read as strings, so only a case-insensitive "true" sets them.
            bold = Boolean.parseBoolean(btnObj.optString("bold"));
            underline = Boolean.parseBoolean(btnObj.optString("underline"));
            italic = Boolean.parseBoolean(btnObj.optString("italic"));

            JSONObject trigger = data.optJSONObject("triggerType");
            if(trigger != null){
                triggerType = trigger.optInt("type");
            }

            address = data.optString("address");
            phone = data.optString("phone");

            // attrs comes from the layer json, not from data, but it is read only when data is
            // present.
            JSONObject attrs = json.optJSONObject("attrs");
            left = StyleParser.parsePxScaled(attrs.optString("left"), scale);
            top = StyleParser.parsePxScaled(attrs.optString("top"), scale);
            width = StyleParser.parsePxScaled(attrs.optString("width"), scale);
            height = StyleParser.parsePxScaled(attrs.optString("height"), scale);

            backgroundColor = StyleParser.parseColor(attrs.optString("backgroundColor"));
            backgroundImage = attrs.optString("backgroundImage");
            backgroundType = attrs.optInt("backgroundType");

            borderColor = StyleParser.parseColor(attrs.optString("borderColor"));
            borderRadius = StyleParser.parsePxScaled(attrs.optString("borderRadius"), scale);
            borderWidth = StyleParser.parsePxScaled(attrs.optString("borderWidth"), scale);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {

        // Relies on the json still holding data and data.btnObj from loading; the other parsed
        // fields are not written back.
        JSONObject data = json.optJSONObject("data");

        JSONObject btnObj = data.optJSONObject("btnObj");
        btnObj.put("currentBtnText",text);

        data.put("address",address);
        data.put("phone",phone);

        return json;
    }

    @Override
    public void encodeExtras() throws JSONException{}

    @Override
    public void decodeExtras() throws JSONException {}

    public static ButtonElement createSample(){
        ButtonElement button = new ButtonElement(new JSONObject(),0);
        button.left = 200;
        button.top = 400;
        button.width = 300;
        button.height = 150;
        button.triggerType = new Random().nextBoolean() ? TYPE_ONE : TYPE_ZERO;
        button.redirectType = new Random().nextBoolean() ? TYPE_FIRST : TYPE_SECOND;
        button.address = "www.baidu.com";
        button.phone = "12345678901";
        button.icon = "http://img3.imgtn.bdimg.com/it/u=2190866901,1161307542&fm=21&gp=0.jpg";
        button.text = "提交";
        button.textColor = Color.parseColor("#99336699");
        button.textSize = 36;
        button.backgroundColor = Color.parseColor("#00BCD4");
        button.backgroundImage = new Random().nextBoolean() ? "http://img4.imgtn.bdimg.com/it/u=1188711072,3128879816&fm=21&gp=0.jpg" : null;
        // nextFloat()+0.5 lies in [0.5, 1.5), so the cast gives 0 or 1 with about equal odds.
        button.backgroundType = (int) (new Random().nextFloat() + 0.5);
        button.borderColor = Color.parseColor("#CDDC39");
        button.borderWidth = new Random().nextInt(18);
        // About half the samples get square corners, the rest a radius below 150.
        button.borderRadius = new Random().nextBoolean() ? new Random().nextInt(150) : 0;
        return button;
    }
}
