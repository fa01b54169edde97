/*
 * Models a text box: the constructor reads position, size and style from the JSON and scales
 * lengths and font size to screen pixels, while toJson divides them back and writes them into the
 * same JSON. On output, SimHei boxes are widened according to their alignment and SentyMaruko
 * boxes are made taller, both measured in the unscaled 640 by 1040 area. Only the written values
 * change, not the fields.
 */
package cn.norvevik.liveapp.make.layout;

import static cn.norvevik.liveapp.make.layout.StyleParser.colorToRgba;
import static cn.norvevik.liveapp.make.layout.StyleParser.parseColor;
import static cn.norvevik.liveapp.make.layout.StyleParser.parseFontSize;
import static cn.norvevik.liveapp.make.layout.StyleParser.parseLineHeight;
import static cn.norvevik.liveapp.make.layout.StyleParser.parsePx;
import static cn.norvevik.liveapp.make.layout.StyleParser.toPxString;

import android.graphics.Typeface;
import android.view.Gravity;

import org.json.JSONException;
import org.json.JSONObject;

public class TextItem extends Layer {

    /**
     * 代表显示的对齐方式
     */
    public int textAlign = Gravity.LEFT;
    public float lineHeight = 1;
    public int left = 0, top = 0, width, height;
    public String content;
    public String fontFace;

    /**
     * 字体大小，已经根据缩放因子转换成真实大小
     */
    public int fontSize;

    public String image;

    public int fontStyle;

    public int color;

    public TextItem(JSONObject json, float scale) {
        super(json, scale);
        JSONObject attrs = json.optJSONObject("attrs");
        left = (int) (parsePx(attrs.optString("left")) * scale + 0.5f);
        top = (int) (parsePx(attrs.optString("top")) * scale + 0.5f);
        // Width and height are read as plain px, unlike image items, so a percentage here fails to
        // parse and gives 0.
        width = (int) (parsePx(attrs.optString("width")) * scale + 0.5f);
        height = (int) (parsePx(attrs.optString("height")) * scale + 0.5f);

        JSONObject data = json.optJSONObject("data");

        content = data.optString("content");
        fontFace = data.optString("fontFace");

        // Without a fontSize key the size stays 0; with an empty or unparsable value it becomes 28
        // times scale.
        if(data.has("fontSize")){
            fontSize = (int) (parseFontSize(data.optString("fontSize")) * scale + 0.5f);
        }
        if(data.has("image")){
            image = data.optString("image");
        }

        // The bold and italic bits are set from the data.
        if (data.optBoolean("bold")) {
            // Both flags together give Typeface.BOLD_ITALIC.
            fontStyle |= Typeface.BOLD;
        }
        if (data.optBoolean("italic")) {
            fontStyle |= Typeface.ITALIC;
        }
        String textAlign = data.optString("textAlign");
        if ("center".equals(textAlign)) {
            this.textAlign = Gravity.CENTER;
        } else if ("right".equals(textAlign)) {
            this.textAlign = Gravity.RIGHT;
        } else {
            this.textAlign = Gravity.LEFT;
        }
        // A missing color leaves 0, which toJson writes as "rgba(0,0,0,0.0)".
        if (data.has("color")) {
            color = parseColor(data.optString("color"));
        }
        if(data.has("lineHeight")){
            lineHeight =  parseLineHeight(data.optString("lineHeight"));
        }
    }

    /**
     * 将对象转换为json
     */
    @Override
    public JSONObject toJson() throws JSONException {

        JSONObject attrs = json.optJSONObject("attrs");
        int leftValue = (int) (left / scale + 0.5f);
        int widthValue = (int) (width / scale + 0.5f);

        int topValue = (int) (top / scale+0.5f);
        int heightValue = (int) (height/scale+0.5f);

        // Centred boxes double around their centre, right-aligned ones stretch left to x 16, and
        // the rest stretch right to x 640.
        if("SimHei".equals(fontFace)){
            // For example, left 100 and width 200 become left 0 and width 400; since 0 is below
            // 16, the width shrinks by twice the gap to 368 at left 16, keeping the centre at 200.
            if ((textAlign & Gravity.CENTER) ==  (Gravity.CENTER)) {
                //中间对齐，左边一半一半
                leftValue = (leftValue-widthValue/2);
                widthValue *= 2;
                if(leftValue < 16){
                    widthValue += (leftValue - 16) * 2;
                    leftValue = 16;
                }

            } else if((textAlign & Gravity.RIGHT) == Gravity.RIGHT){
                //右对齐，左边固定为16
                widthValue += leftValue - 16;
                // Together with the width added above, this keeps the right edge: left 100 and
                // width 200 become left 16 and width 284, still ending at 300.
                leftValue = 16;
            }else{
                //其他情况,直接改为左对齐
                widthValue = 640 - leftValue;
            }
        }

        //修正SentyMaruko上下文字高度
        if ("SentyMaruko".equals(fontFace)) {
            // Height grows by 20% unless that passes the bottom at 1040: top 900 and height 150
            // would give 180 and end at 1080, so the height becomes 140.
            int newHeightValue = (int) (heightValue*1.2);
            if(newHeightValue+topValue<1040){
                //可以放进去
                heightValue = newHeightValue;
            }else{
                //放不进去,缩小空间
                heightValue = 1040 - topValue;
            }

        }

        attrs.put("left", leftValue + "px");
        attrs.put("width", widthValue + "px");
        attrs.put("top", topValue + "px");
        attrs.put("height", heightValue + "px");

        json.put("attrs", attrs);

        JSONObject data = json.optJSONObject("data");
        data.put("content", content);
        data.put("fontFace", fontFace);
        data.put("fontSize", toPxString(fontSize, scale));
        data.put("bold", (fontStyle & Typeface.BOLD) == Typeface.BOLD);
        data.put("italic", (fontStyle & Typeface.ITALIC) == Typeface.ITALIC);

        if ((textAlign & Gravity.CENTER) == Gravity.CENTER) {
            data.put("textAlign", "center");
        } else if ((textAlign & Gravity.RIGHT) == Gravity.RIGHT) {
            data.put("textAlign", "right");
        } else {
            data.put("textAlign", "left");
        }
        data.put("color", colorToRgba(color));
        data.put("lineHeight", lineHeight);
        // cols gets the written width, including any font-specific widening.
        data.put("cols", widthValue);

        data.put("image",image);

        json.put("data", data);
        return json;
    }

    @Override
    public void encodeExtras() throws JSONException {

    }

    @Override
    public void decodeExtras() throws JSONException {

    }
}
