/*
 * Maps the reply listing the user's published scenes under apps, with app_total as a separate
 * integer count.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.MyScene;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 已发布场景的响应实体
 *
 */
public class MyScenesResponse extends BaseResponse {

    @SerializedName("apps")
    public List<MyScene> myScenes;

    @SerializedName("app_total")
    public int myScenesCount;
}
