/*
 * Gson-mapped record carrying only the server id of a removed category, read from its category_id
 * JSON field.
 */
package cn.norvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 被删除的分类
 */
public class DeletedCategory {

    @Expose
    @SerializedName("category_id")
    public int categoryId;

    @Override
    public String toString() {
        return "DeletedCategory{" +
                "categoryId=" + categoryId +
                '}';
    }
}
