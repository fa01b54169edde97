/*
 * Abstract base for image layers. It holds the frame, source URL, crop rectangle, centre, zoom,
 * filter and upload state that subclasses fill from JSON and persist; filterType starts as
 * filter_origin.
 */
package cn.norvevik.liveapp.make.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

abstract public class ImageElement extends Layer {

    public String filterType = "filter_origin";
    public RectF imageZoomedRect;
    public PointF centerPoint;
    public float imageZoom;
    public String uploadImageUrl;
    public boolean needUploadImage;
    public int left;
    public int top;
    public int width;
    public int height;

    public String imageUrl;

    public ImageElement(JSONObject json, float scale) {
        super(json, scale);
    }

}
