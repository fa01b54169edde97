/*
 * Maps the reply for one scene album under albumData and turns a failure code into a prompt
 * resource id.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.liveapp.R;
import cn.norvevik.model.content.SceneAlbum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 场景集响应实体
 *
 */
public class SceneAlbumResponse extends BaseResponse {

    @Expose
    @SerializedName("albumData")
    public SceneAlbum sceneAlbum;

    /**
     * 6002 gives prompt_album_is_not_exist and every other code prompt_service_error; responseCode
     * must be non-null.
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
