/*
 * Like SceneAlbumResponse, except that albumData is read as a list of albums; the error mapping is
 * the same.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.liveapp.R;
import cn.norvevik.model.content.SceneAlbum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 场景集响应实体
 *
 */
public class SceneAlbumsResponse extends BaseResponse {

    @Expose
    @SerializedName("albumData")
    public List<SceneAlbum> sceneAlbums;

    /**
     * 6002 maps to prompt_album_is_not_exist and anything else to prompt_service_error; a null
     * responseCode fails on unboxing.
     */
    public int getErrorMessageResId() {
        int messageResId;
        if (responseCode == 6002) {
            messageResId = R.string.prompt_album_is_not_exist;
        } else {
            messageResId = R.string.prompt_service_error;
        }
        return messageResId;
    }
}
