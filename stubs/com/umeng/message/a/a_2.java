/* Stand-in for the closed Umeng push SDK: a push message read from its JSON
 * {"msg_id", "display_type" ("notification" or "custom"), "body": {"title", "text", "custom"}, "extra": {...}}. */
package com.umeng.message.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    /** message id */
    public String h;
    /** title */
    public String n;
    /** text */
    public String o;
    /** custom content */
    public String u;
    /** extras */
    public Map<String, String> B = new LinkedHashMap<String, String>();
    /** "notification" or "custom" */
    public String displayType;

    public a_2(JSONObject json) throws JSONException {
        h = json.optString("msg_id", null);
        displayType = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            n = body.optString("title", null);
            o = body.optString("text", null);
            u = body.optString("custom", null);
        }
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                B.put(key, extra.getString(key));
            }
        }
    }

    public boolean isCustom() {
        return DISPLAY_TYPE_CUSTOM.equals(displayType);
    }
}
