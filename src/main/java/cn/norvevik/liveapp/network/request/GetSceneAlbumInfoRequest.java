/*
 * Asks for the details of one scene album, sending its id under album_id and overriding no
 * BaseRequest behaviour.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSceneAlbumInfoRequest extends BaseRequest {
    @Expose @SerializedName("album_id") public int sceneAlbumId;

    public GetSceneAlbumInfoRequest(int sceneAlbumId) {
        this.sceneAlbumId = sceneAlbumId;
    }
}
