/*
 * Requests one page of images in a scene image category, sending the category as cid, the page
 * number as p and the page size as per.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SceneImageListRequest extends BaseRequest {
    @Expose @SerializedName("cid") public int sceneImageCategoryId;
    @Expose @SerializedName("p") public int pageNumber;
    @Expose @SerializedName("per") public int pageSize;

    public SceneImageListRequest(int sceneImageCategoryId, int pageNumber, int pageSize) {
        this.sceneImageCategoryId = sceneImageCategoryId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    /**
     * Lists only the three paging fields; no base class state is included.
     */
    @Override
    public String toString() {
        return "SceneImageListRequest{" +
               "sceneImageCategoryId=" + sceneImageCategoryId +
               ", pageNumber=" + pageNumber +
               ", pageSize=" + pageSize +
               '}';
    }
}
