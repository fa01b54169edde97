/*
 * Maps a music search reply: the matching OnlineMusic entries under musicData and songCount, a
 * separate count field.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.OnlineMusic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicSearchResponse extends BaseResponse {
    @SerializedName("musicData")
    public List<OnlineMusic> musics;

    @SerializedName("songCount")
    public int songCount;
}
