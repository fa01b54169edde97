/*
 * Models an editable image component whose JSON keeps unscaled values and whose fields hold those
 * values multiplied by scale. The constructor also derives a zoom factor and the fraction of the
 * image lying at the box centre. toJson works backwards, rebuilding image size and margins from
 * zoom and centre before dividing by scale. encodeExtras stores editing state under extra data
 * keys; decodeExtras, run after construction, reads those keys back over the derived values and
 * deletes them.
 */
package cn.norvevik.liveapp.make.layout;

import static cn.norvevik.liveapp.make.layout.StyleParser.parseHeightPercent;
import static cn.norvevik.liveapp.make.layout.StyleParser.parsePx;
import static cn.norvevik.liveapp.make.layout.StyleParser.parseWidthPercent;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageItem extends ImageElement {

    /**
     * 图片原始数据大小
     */
    public int dataWidth, dataHeight;

    /**
     * 默认缩放后的大小
     */
    public int imageWidth, imageHeight;

    /**
     * 根据中心点计算出的偏移量
     */
    public int marginLeft, marginTop;

    public ImageItem(JSONObject itemData, float scale) {
        super(itemData, scale);
        JSONObject attrs = itemData.optJSONObject("attrs");
        left = (int) (parsePx(attrs.optString("left")) * scale + 0.5f);
        top = (int) (parsePx(attrs.optString("top")) * scale + 0.5f);
        width = (int) (parseWidthPercent(attrs.optString("width")) * scale + 0.5f);
        height = (int) (parseHeightPercent(attrs.optString("height")) * scale + 0.5f);

        JSONObject data = itemData.optJSONObject("data");
        imageUrl = data.optString("insideBackgroundImage");
        dataWidth = (int) (data.optInt("width") * scale + 0.5);
        dataHeight = (int) (data.optInt("height") * scale + 0.5);
        imageWidth = (int) (data.optInt("imageW") * scale + 0.5);
        imageHeight = (int) (data.optInt("imageH") * scale + 0.5);
        marginLeft = Math.round(data.optInt("marginLeft") * scale);
        marginTop = Math.round(data.optInt("marginTop") * scale);

        // Zoom is the scaled image width over the scaled data width, times scale again; e.g. scale
        // 0.5, width 800 and imageW 640 give 320/400*0.5 = 0.4. A zero data width yields infinity
        // or NaN, so zoom falls back to 1.
        imageZoom = (imageWidth / (float) dataWidth) * scale;

        if (Float.isInfinite(imageZoom) || Float.isNaN(imageZoom)) {
            imageZoom = 1f;
        }

        // Fraction of the image under the box centre: box width 300, marginLeft -50 and image
        // width 400 give (150+50)/400 = 0.5. A zero image size leaves no usable point, and toJson
        // then treats null as the middle (0.5).
        centerPoint = new PointF(((width / 2) - marginLeft) / (float) imageWidth,
                ((height / 2) - marginTop) / (float) imageHeight);
        if (Float.isInfinite(centerPoint.x) || Float.isInfinite(centerPoint.y) || Float.isNaN(centerPoint.x) || Float.isNaN(centerPoint.y)) {
            centerPoint = null;
        }
    }

    /**
     * 获取填充显示区域的缩放系数
     *
     * @return 默认缩放系数
     */
    public float getFitScale() {
        if (dataHeight == 0 || dataWidth == 0) {
            return imageZoom;
        }
        // Takes the larger of the width and height ratios so the image covers the whole box; e.g.
        // box 300x500 over data 400x500 at scale 0.5 gives max(0.375, 0.5) = 0.5. Without data
        // dimensions the current zoom is returned.
        return Math.max(width / (float) dataWidth * scale, height
                / (float) dataHeight * scale);
    }

    /**
     * 将对象转换为json
     */
    @Override
    public JSONObject toJson() throws JSONException {
        // Inverts the constructor formula, so an unchanged zoom gives back the same image size;
        // these assignments also overwrite the fields.
        imageWidth = (int) (dataWidth * imageZoom / scale + 0.5);
        imageHeight = (int) (dataHeight * imageZoom / scale + 0.5);
        float x = 0.5f;
        if (centerPoint != null) {
            x = centerPoint.x;
        }
        float y = 0.5f;
        if (centerPoint != null) {
            y = centerPoint.y;
        }
        // Places the centre fraction at the box middle: x 0.5, image width 400 and box width 300
        // give -(200-150) = -50, matching the constructor example.
        marginLeft = -(int) ((x * imageWidth) - (width / 2));
        marginTop = -(int) ((y * imageHeight) - (height / 2));
        // 同步数据到json
        JSONObject data = json.optJSONObject("data");
        data.put("insideBackgroundImage", imageUrl);
        // Each value is divided by scale before writing, so the JSON keeps unscaled units whatever
        // scale the item was loaded with.
        data.put("width", (int) (dataWidth / scale + 0.5));
        data.put("height", (int) (dataHeight / scale + 0.5));
        data.put("imageW", (int) (imageWidth / scale + 0.5));
        data.put("imageH", (int) (imageHeight / scale + 0.5));
        data.put("marginLeft", Math.round(marginLeft / scale));
        data.put("marginTop", Math.round(marginTop / scale));

        json.put("data", data);
        return json;
    }

    @Override
    public void encodeExtras() throws JSONException {
        // Extra keys go into the same data object that toJson writes, so they are serialised along
        // with the standard fields until decodeExtras strips them.
        JSONObject data = json.optJSONObject("data");
        if (!TextUtils.isEmpty(filterType)) {
            data.put("imageFilterType", filterType);
        }
        if (imageZoomedRect != null) {
            data.put("ImageZoomedRect_left", imageZoomedRect.left);
            data.put("ImageZoomedRect_top", imageZoomedRect.top);
            data.put("ImageZoomedRect_right", imageZoomedRect.right);
            data.put("ImageZoomedRect_bottom", imageZoomedRect.bottom);
        }
        if (centerPoint != null) {
            data.put("CenterPoint_x", centerPoint.x);
            data.put("CenterPoint_y", centerPoint.y);
        }
        data.put("ImageZoom", imageZoom);
        data.put("uploadImageUrl", uploadImageUrl);
        data.put("needUploadImage", needUploadImage);
        json.put("data", data);
    }

    @Override
    public void decodeExtras() throws JSONException {
        // Each value is taken only when its key exists, so JSON without extras keeps the
        // constructor's derived zoom and centre; put with a null value and remove both delete the
        // key.
        JSONObject data = json.optJSONObject("data");
        if (data.has("imageFilterType")) {
            filterType = data.optString("imageFilterType");
            data.put("imageFilterType", null);
        }
        if (data.has("ImageZoomedRect_left")) {
            imageZoomedRect = new RectF(
                    (float) data.optDouble("ImageZoomedRect_left"),
                    (float) data.optDouble("ImageZoomedRect_top"),
                    (float) data.optDouble("ImageZoomedRect_right"),
                    (float) data.optDouble("ImageZoomedRect_bottom"));
            data.put("ImageZoomedRect_left", null);
            data.put("ImageZoomedRect_top", null);
            data.put("ImageZoomedRect_right", null);
            data.put("ImageZoomedRect_bottom", null);
        }
        if (data.has("CenterPoint_x")) {
            centerPoint = new PointF((float) data.optDouble("CenterPoint_x"),
                    (float) data.optDouble("CenterPoint_y"));
            data.put("CenterPoint_x", null);
            data.put("CenterPoint_y", null);
        }
        if (data.has("ImageZoom")) {
            imageZoom = (float) data.optDouble("ImageZoom");
            data.put("ImageZoom", null);
        }
        if (data.has("uploadImageUrl")) {
            uploadImageUrl = data.optString("uploadImageUrl");
            data.remove("uploadImageUrl");
        }
        if (data.has("needUploadImage")) {
            needUploadImage = data.optBoolean("needUploadImage");
            data.remove("needUploadImage");
        }

        json.put("data", data);
    }
}
