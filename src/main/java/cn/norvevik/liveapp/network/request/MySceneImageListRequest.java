/*
 * Asks for one page of a user's scene images, sending the user id, the page number as p and the
 * page size as per, all fixed in the constructor.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MySceneImageListRequest extends BaseRequest {

    @Expose @SerializedName("user_id") public int userId;
    @Expose @SerializedName("p")       public int pageNumber;
    @Expose @SerializedName("per")     public int pageSize;

    public MySceneImageListRequest(int userId, int pageNumber, int pageSize) {
        this.userId = userId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
