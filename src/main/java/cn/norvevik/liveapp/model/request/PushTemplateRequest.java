/*
 * Wraps a single recommended template id, serialized by Gson under recommend_id, with no other
 * behaviour.
 */
package cn.norvevik.liveapp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushTemplateRequest extends BaseRequest {
    @Expose @SerializedName("recommend_id") int pushId;

    public PushTemplateRequest(int pushId) {
        this.pushId = pushId;
    }
}
