/*
 * Gson-mapped feed item carrying share settings, like and comment counts, and the article itself.
 * feedId accepts either "feed_id" or "article_id". The nested article is the content-package Feed,
 * a different class with the same simple name, hence the full name.
 */
package cn.norvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feed {
    @SerializedName("shareModel")
    @Expose
    public ShareModel shareModel;

    @Expose
    @SerializedName(value = "feed_id", alternate = "article_id")
    public int feedId;

    @SerializedName("article_url")
    @Expose
    public String articleUrl;

    @SerializedName("like_count")
    @Expose
    public int likeCount;

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @Expose
    @SerializedName("articleModel")
    public cn.norvevik.model.content.Feed article;
}
