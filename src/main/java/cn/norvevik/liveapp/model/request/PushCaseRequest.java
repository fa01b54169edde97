/*
 * Request carrying one recommend_id, sent as Gson JSON passed through Encryptor.encrypt.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.a.Encryptor;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * <p/>
 * 推送应用实体请求
 */
public class PushCaseRequest extends BaseRequest {
    @Expose
    int recommend_id;

    public PushCaseRequest(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    @Override
    public String toJsonParams() {
        String jsonString = "";

        try {
            // Only @Expose fields are written, e.g. {"recommend_id":5}. On any exception the last
            // assigned value is returned, which is an empty string if Gson itself fails.
            jsonString = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
            jsonString = Encryptor.encrypt(jsonString, "CHANGE_ME");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonString;
    }

}
