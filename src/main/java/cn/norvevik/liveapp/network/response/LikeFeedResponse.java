/*
 * Reports the result of a like toggle: data says whether the like now stands, and a separate
 * response code flags a repeated like.
 */
package cn.norvevik.liveapp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 点赞放了的响应
 *
 */
public class LikeFeedResponse extends BaseResponse {

    /**
     * 1: 确认点赞
     * 0: 确认取消点赞
     */
    @Expose
    @SerializedName("data")
    public Integer resultCode;

    /**
     * Unboxes resultCode, so it must be present in the reply.
     */
    public boolean isLiked() {
        return resultCode == 1;
    }

    public boolean isUnliked() {
        return resultCode == 0;
    }

    public boolean isLikedMultiple() {
        return responseCode == 5014;
    }
}
