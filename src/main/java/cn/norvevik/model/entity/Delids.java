/*
 * Holds one int read from the JSON key "id"; toString prints it as Delids{id=…}.
 */
package cn.norvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 将要删除的id
 */
public class Delids {

    @SerializedName("id")
    @Expose
    public int id;

    @Override
    public String toString() {
        return "Delids{" +
                "id=" + id +
                '}';
    }
}
