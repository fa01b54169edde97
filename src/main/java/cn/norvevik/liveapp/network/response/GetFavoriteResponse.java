/*
 * Maps the reply listing favorites, read as a list of Favorite from the collectData key alongside
 * the base status fields.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.Favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取收藏页面的响应实体
 *
 */
public class GetFavoriteResponse extends BaseResponse {

    @Expose
    @SerializedName("collectData")
    public List<Favorite> favorites;
}
