/*
 * Gson-mapped scene image list read from the list key. The getter tags each image with the
 * category id it was requested for, and a helper builds sample images.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.model.data.SceneImage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SceneImageListResponse extends BaseResponse {

    @SerializedName("list")
    private List<SceneImage> siList;

    public void setSIList(List<SceneImage> siList){
        this.siList = siList;
    }
    /**
     * Overwrites SICId on every element in place and returns the same list, so getSIList(7) leaves
     * each image with SICId 7; a null list is returned as null.
     */
    public List<SceneImage> getSIList(int SICId){
        if(siList != null)
            for(SceneImage si : siList)
                si.SICId = SICId;
        return this.siList;
    }

    /** 用于本地测试 */
    public static List<SceneImage> getTestSIList(int SICId) {
        // Builds 100 images with ids 1 to 100, all under the given SICId and sharing the same two
        // image addresses.
        List<SceneImage> sceneImages = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            SceneImage sci = new SceneImage();
            sci.SIId = i + 1;
            sci.SICId = SICId;
            sci.imageThumbnail = "http://h.hiphotos.baidu.com/image/pic/item/00e93901213fb80e5cff021637d12f2eb83894c0.jpg";
            sci.image = "http://a.hiphotos.baidu.com/image/pic/item/a686c9177f3e6709e925ebf639c79f3df8dc5595.jpg";
            sceneImages.add(sci);
        }
        return sceneImages;
    }

}
