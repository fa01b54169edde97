/*
 * Gson model holding the Album list read from the reply's "albumData" key.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Album;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SceneAlbumsResponse extends BaseResponse {
    @Expose
    @SerializedName("albumData")
    public List<Album> sceneAlbums;
}
