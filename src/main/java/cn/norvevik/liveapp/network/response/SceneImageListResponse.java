/*
 * Maps a reply listing images under the list key and stamps each image with a category id passed
 * in by the caller; a static helper builds sample images.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.SceneImage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SceneImageListResponse extends BaseResponse {
    @SerializedName("list")
    private List<SceneImage> siList;

    public void setSIList(List<SceneImage> siList) {
        this.siList = siList;
    }

    /**
     * Overwrites categoryId on every element in place and returns the same list, so earlier
     * references see the change; a null list is returned as null.
     */
    public List<SceneImage> getSIList(int categoryId) {
        if(siList != null) {
            for (SceneImage si : siList) {
                si.categoryId = categoryId;
            }
        }
        return siList;
    }

    /**
     * Builds 100 images with ids 1 to 100, all in the given category and sharing the same two
     * image addresses.
     */
    public static List<SceneImage> getTestSIList(int categoryId) {
        List<SceneImage> siList = new ArrayList<SceneImage>();
        for (int i = 0; i < 100; i++) {
            SceneImage si = new SceneImage();
            si.id = i+1;
            si.categoryId = categoryId;
            si.imageThumbnail= "http://h.hiphotos.baidu.com/image/pic/item/00e93901213fb80e5cff021637d12f2eb83894c0.jpg";
            si.image= "http://a.hiphotos.baidu.com/image/pic/item/a686c9177f3e6709e925ebf639c79f3df8dc5595.jpg";
            siList.add(si);
        }
        return siList;
    }
}
