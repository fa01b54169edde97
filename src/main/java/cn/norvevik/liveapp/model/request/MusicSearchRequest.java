/*
 * Carries a music search query with paging, exposing the keyword, offset and limit to Gson as
 * search, offset and limit, and overrides nothing from BaseRequest.
 */
package cn.norvevik.liveapp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ----------
 * 音乐搜索
 * ----------
 */
public class MusicSearchRequest extends BaseRequest {
    @Expose @SerializedName("search") public String searchKeyWord;
    @Expose @SerializedName("offset") public int offset;
    @Expose @SerializedName("limit") public int limit;

    public MusicSearchRequest(String searchKeyWord, int offset, int limit) {
        this.searchKeyWord = searchKeyWord;
        this.offset = offset;
        this.limit = limit;
    }
}
