/*
 * Topic entry whose dtype tells what the "data" list holds: DTYPE_TOPIC_LIST (2) or
 * DTYPE_ARTICLE_LIST (3). Unlike the other entities, none of its fields carries @Expose, so a Gson
 * set to require @Expose would leave them all at their defaults.
 */
package cn.norvevik.model.entity;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Topic {
    public static final int DTYPE_TOPIC_LIST = 2;
    public static final int DTYPE_ARTICLE_LIST = 3;

    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("topic_icon")
    public String topicIcon;
    @SerializedName("topic_desc")
    public String topicDesc;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("topic_logo")
    public String topicLogo;
    @SerializedName("dtype")
    public int dtype;

    @SerializedName("data")
    public List<Template> items; // 文章list或话题list
}
