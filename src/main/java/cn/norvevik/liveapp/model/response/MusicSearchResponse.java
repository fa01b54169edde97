/*
 * Gson model of a music search reply: the Music list from "musicData" and the int "songCount"
 * total.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Music;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicSearchResponse extends BaseResponse {
    @SerializedName("musicData")
    public List<Music> musics;
    @SerializedName("songCount")
    public int songCount;
}
