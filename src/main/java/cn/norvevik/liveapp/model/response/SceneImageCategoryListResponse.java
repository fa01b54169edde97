/*
 * Gson-mapped scene image category list read from the list key, with accessors named for it and a
 * builder of sample categories for local use.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.model.data.SceneImageCategory;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SceneImageCategoryListResponse extends BaseResponse{

    @SerializedName("list")
    private List<SceneImageCategory> sicList;

    public void setSICList(List<SceneImageCategory> sicList){
        this.sicList = sicList;
    }

    public List<SceneImageCategory> getSICList(){
        return this.sicList;
    }

    /** 用于本地测试 */
    public static List<SceneImageCategory> getTestSCIList() {
        // Builds 20 entries. For i from 0 to 19, the id is i + 1, the parent id is 0, the name is
        // "类型" followed by i, and the position is i; all entries share the same two image
        // addresses.
        List<SceneImageCategory> sceneImageCategories = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SceneImageCategory sci = new SceneImageCategory();
            sci.SICId = i + 1;
            sci.SICParentId = 0;
            sci.SICName = "类型" + i;
            sci.imageThumbnail = "http://h.hiphotos.baidu.com/image/w%3D230/sign=1a26cec1ad51f3dec3b2be67a4eef0ec/d0c8a786c9177f3ee039fa0672cf3bc79f3d56af.jpg";
            sci.image = "http://f.hiphotos.baidu.com/image/pic/item/cb8065380cd79123a26d927faf345982b2b7802f.jpg";
            sci.position = i;
            sceneImageCategories.add(sci);
        }
        return sceneImageCategories;
    }

}
