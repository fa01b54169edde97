/*
 * Asks for one scene by id. The field is named templateId but is sent under app_id.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleSceneRequest extends BaseRequest {
    @Expose @SerializedName("app_id") int templateId;

    public SingleSceneRequest(int templateId) {
        this.templateId = templateId;
    }
}
