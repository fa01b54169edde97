/*
 * Asks for one page of a user's images. The user id, page number and page size are serialized to
 * JSON under short keys, encrypted with ParamCrypto, and placed in the map under param.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * My scene image list request
 *
 */
public class MySceneImageListRequest extends BaseRequest {

    /** 用户ID */
    @SerializedName("user_id")
    public int userId;

    /** 当前页码 */
    @SerializedName("p")
    public int pageNumber;

    /** 每页数据量 */
    @SerializedName("per")
    public int pageSize;

    /**
     * Constructor of class
     *
     * @param userId
     * @param pageNumber
     * @param pageSize
     */
    public MySceneImageListRequest(int userId, int pageNumber, int pageSize) {
        // pageNumber and pageSize are stored and sent as given; no range check happens here.
        super();

        this.userId = userId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    /**
     * 转换请求参数为JSON格式，并做加密处理
     *
     * @return String
     */
    @Override
    public String toJsonParams() {

        String result = "";
        try {
            // This Gson has no Expose filter, so it writes every non-static, non-transient field,
            // including any declared in BaseRequest. For example, user 5, page 2 and size 20 give
            // "user_id":5, "p":2 and "per":20.
            Gson gson = new GsonBuilder().create();
            result = gson.toJson(this);
            // Exceptions are printed and not rethrown.
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", toJsonParams());
        return map;
    }

}
