/*
 * Gson model pairing the Scene list under "apps" with the int count read from "app_total".
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Scene;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的空间
 */
public class MyScenesResponse extends BaseResponse {

    @SerializedName("app_total")
    public int myScenesCount;
    @SerializedName("apps")
    public List<Scene> myScenes;
}
