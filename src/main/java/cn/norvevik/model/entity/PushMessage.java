/*
 * Gson-mapped push payload: id, image URL, title and description come from "pushId", "img",
 * "title" and "desc", plus a Template read from "app".
 */
package cn.norvevik.model.entity;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushMessage {
    @Expose
    @SerializedName("pushId")
    public int pushId;

    @Expose
    @SerializedName("img")
    public String image;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String description;

    @Expose
    @SerializedName("app")
    public Template app;
}
