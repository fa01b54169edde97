/*
 * Maps a reply listing image categories under the list key, kept private behind a getter and
 * setter, and also builds a fixed list of sample categories without any network call.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.SceneImageCategory;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SceneImageCategoryListResponse extends BaseResponse {
    @SerializedName("list")
    private List<SceneImageCategory> sicList;

    public void setSICList(List<SceneImageCategory> sicList) {
        this.sicList = sicList;
    }

    public List<SceneImageCategory> getSICList() {
        return sicList;
    }

    /**
     * Makes 20 categories with ids 1 to 20, parent 0, names 类型0 to 类型19, positions 0 to 19 and the
     * same two image addresses; e.g. i = 3 gives id 4, name 类型3, position 3.
     */
    public static List<SceneImageCategory> getTestSCIList() {
        List<SceneImageCategory> sicList = new ArrayList<SceneImageCategory>();
        for (int i = 0; i < 20; i++) {
            SceneImageCategory sic = new SceneImageCategory();
            sic.categoryId = i + 1;
            sic.parentId= 0;
            sic.name = "类型"+i;
            sic.imageThumbnail= "http://h.hiphotos.baidu.com/image/w%3D230/sign=1a26cec1ad51f3dec3b2be67a4eef0ec/d0c8a786c9177f3ee039fa0672cf3bc79f3d56af.jpg";
            sic.image = "http://f.hiphotos.baidu.com/image/pic/item/cb8065380cd79123a26d927faf345982b2b7802f.jpg";
            sic.position = i;
            sicList.add(sic);
        }
        return sicList;
    }
}
