/*
 * Maps a template search reply, reading the matching topics from the datas key into a list.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.entity.Topic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索场景页面分类响应
 *
 */
public class TemplateSearchResponse extends BaseResponse {

    @SerializedName("datas")
    public List<Topic> searchResults;

}
