/*
 * Page background layer built from layout JSON. It reads the background type, colour and image
 * URL, and always covers a fixed 640 by 1040 frame scaled to the device. It reuses ImageElement's
 * crop, zoom and upload fields: encodeExtras writes them into the shared json under extra keys,
 * and decodeExtras reads them back and removes those keys. toJson writes back only the image URL
 * and a fixed bgType.
 */
package cn.norvevik.liveapp.make.layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundElement extends ImageElement {

    public BackgroundElement(JSONObject json,float scale){
        super(json,scale);

        type = json.optInt("bgType");
        color = StyleParser.parseColor(json.optString("bgColor"));
        imageUrl = json.optString("bgImage");
        left = 0;
        top = 0;
        // Rounded scaled size. Example at scale 0.5: 640*0.5+0.5 = 320.5 truncates to 320, and
        // 1040*0.5+0.5 = 520.5 truncates to 520.
        width = (int) (640 * scale + 0.5f);
        height = (int) (1040 * scale + 0.5f);
    }

    public int color;
    public int type;

    @Override
    public JSONObject toJson() throws JSONException {

        json.put("bgImage",imageUrl);
        // bgType is always written as 3, whatever type the constructor read.
        json.put("bgType",3);

        return json;
    }

    @Override
    public void encodeExtras() throws JSONException{

        if(!TextUtils.isEmpty(filterType)){
            json.put("imageFilterType",filterType);
        }

        if(imageZoomedRect != null){

            json.put("ImageZoomedRect_left",imageZoomedRect.left);
            json.put("ImageZoomedRect_top",imageZoomedRect.top);
            json.put("ImageZoomedRect_right",imageZoomedRect.right);
            json.put("ImageZoomedRect_bottom",imageZoomedRect.bottom);
        }

        if(centerPoint != null){
            json.put("CenterPoint_x",centerPoint.x);
            json.put("CenterPoint_y",centerPoint.y);
        }
        // ImageZoom, the upload keys and the frame keys are written every time; the filter, rect
        // and centre keys appear only when set.
        json.put("ImageZoom",imageZoom);

        json.put("uploadImageUrl",uploadImageUrl);
        json.put("needUploadImage",needUploadImage);
        json.put("left",left);
        json.put("top",top);
        json.put("width",width);
        json.put("height",height);
    }

    @Override
    public void decodeExtras() throws JSONException {

        if(json.has("imageFilterType")){
            filterType = json.optString("imageFilterType");
            // With org.json, putting null removes the key, so after decoding the json is back to
            // its layout shape.
            json.put("imageFilterType",null);
        }

        if(json.has("ImageZoomedRect_left")) {

            imageZoomedRect = new RectF((float) json.optDouble("ImageZoomedRect_left"),
                    (float) json.optDouble("ImageZoomedRect_top"),
                    (float) json.optDouble("ImageZoomedRect_right"),
                    (float) json.optDouble("ImageZoomedRect_bottom"));
            json.put("ImageZoomedRect_left", null);
            json.put("ImageZoomedRect_top", null);
            json.put("ImageZoomedRect_right", null);
            json.put("ImageZoomedRect_bottom", null);
        }
        if(json.has("CenterPoint_x")){
            centerPoint = new PointF((float)json.optDouble("CenterPoint_x"),
                    (float)json.optDouble("CenterPoint_y"));
            json.put("CenterPoint_x",null);
            json.put("CenterPoint_y",null);
        }

        if(json.has("ImageZoom")) {
            imageZoom = (float) json.optDouble("ImageZoom");
            json.put("ImageZoom", null);
        }

        if(json.has("uploadImageUrl")){
            uploadImageUrl = json.optString("uploadImageUrl");
            json.remove("uploadImageUrl");
        }

        if(json.has("needUploadImage")){
            needUploadImage = json.optBoolean("needUploadImage");
            json.remove("needUploadImage");
        }

        // The frame keys are dropped without being read back; left, top, width and height keep the
        // values the constructor set.
        json.put("left",null);
        json.put("top",null);
        json.put("width",null);
        json.put("height",null);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BackModel{");
        sb.append("imageUrl='").append(imageUrl).append('\'');
        sb.append(", color=").append(color);
        sb.append(", type=").append(type);
        sb.append('}');

        return sb.toString();
    }
}
