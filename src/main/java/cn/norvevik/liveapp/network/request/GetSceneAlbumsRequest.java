/*
 * Requests the scene albums changed since updateTime, serialized as update_time, with no overrides
 * of BaseRequest.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSceneAlbumsRequest extends BaseRequest {
    @Expose @SerializedName("update_time") public long updateTime;

    public GetSceneAlbumsRequest(long updateTime) {
        this.updateTime = updateTime;
    }
}
