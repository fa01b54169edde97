/*
 * Describes one category by id, name, icon, avatar, comment and order time, and maps each field to
 * a snake_case JSON key through Gson annotations. An instance can be built empty for Gson to fill,
 * from six explicit values, or by copying a Category. The accessors use the snake_case names of
 * the JSON keys, not the camelCase field names.
 */
package cn.norvevik.liveapp.entity;

import cn.norvevik.liveapp.model.data.Category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryTitleEntity extends BaseEntity {

    @Expose
    @SerializedName("category_id")
    int categoryId;
    @Expose
    @SerializedName("category_name")
    String categoryName;
    @Expose
    @SerializedName("category_icon")
    String categoryIcon;

    @Expose
    @SerializedName("category_avatar")
    String categoryAvatar;

    @Expose
    @SerializedName("category_comment")
    String categoryComment;

    @Expose
    @SerializedName("order_time")
    String orderTime;

    public CategoryTitleEntity() {
    }

    /**
     * The arguments map in order to id, name, icon, avatar, comment and order time.
     */
    public CategoryTitleEntity(int id, String categoryName, String icon, String avatar, String comment, String order_time) {
        this.categoryId = id;
        this.categoryName = categoryName;
        this.categoryIcon = icon;
        this.categoryAvatar = avatar;
        this.categoryComment = comment;
        this.orderTime = order_time;
    }

    /**
     * Copies all six fields from the Category; a null category throws NullPointerException.
     */
    public CategoryTitleEntity(Category category) {
        this.categoryId = category.category_id;
        this.categoryName = category.category_name;
        this.categoryIcon = category.category_icon;
        this.categoryAvatar = category.category_avatar;
        this.categoryComment = category.category_comment;
        this.orderTime = category.order_time;
    }

    public int getCategory_id() {
        return categoryId;
    }

    public void setCategory_id(int id) {
        this.categoryId = id;
    }

    public String getCategory_name() {
        return categoryName;
    }

    public void setCategory_name(String name) {
        this.categoryName = name;
    }

    public String getCategory_icon() {
        return categoryIcon;
    }

    public void setCategory_icon(String icon) {
        this.categoryIcon = icon;
    }

    public String getCategory_comment() {
        return categoryComment;
    }

    public void setCategory_comment(String comment) {
        this.categoryComment = comment;
    }

    public String getCategory_avatar() {
        return categoryAvatar;
    }

    public void setCategory_avatar(String avatar) {
        this.categoryAvatar = avatar;
    }

    public String getOrder_time() {
        return orderTime;
    }

    public void setOrder_time(String order_time) {
        this.orderTime = order_time;
    }

    /**
     * orderTime is left out of this string, so two entities that differ only in order time print
     * the same.
     */
    @Override
    public String toString() {
        return "CategoryTitleEntity{" +
                "category_id=" + categoryId +
                ", category_name='" + categoryName + '\'' +
                ", category_icon='" + categoryIcon + '\'' +
                ", category_comment='" + categoryComment + '\'' +
                ", category_avatar='" + categoryAvatar + '\'' +
                '}';
    }
}
