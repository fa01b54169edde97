/*
 * Asks for one page of images in a category. The category id, page number and page size are
 * serialized with Gson under short keys, encrypted with ParamCrypto, and returned in a map under
 * param. toString prints the same three values.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Scene image list request
 *
 */
public class SceneImageListRequest extends BaseRequest {

    /** 某分类id */
    @SerializedName("cid")
    public int sceneImageCategoryId;

    /** 当前页码 */
    @SerializedName("p")
    public int pageNumber;

    /** 每页数据量 */
    @SerializedName("per")
    public int pageSize;

    /**
     * Constructor of class
     *
     * @param sceneImageCategoryId
     * @param pageNumber
     * @param pageSize
     */
    public SceneImageListRequest(int sceneImageCategoryId, int pageNumber, int pageSize) {
        super();
        // The values are stored without any check.
        this.sceneImageCategoryId = sceneImageCategoryId;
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
            // including any declared in BaseRequest. For example, category 3, page 1 and size 30
            // give "cid":3, "p":1 and "per":30.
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
        // toJsonParams runs again on each call, so the map reflects the current fields.
        map.put("param", toJsonParams());
        return map;
    }

    @Override
    public String toString() {
        // Uses the Java field names rather than the JSON keys cid, p and per.
        final StringBuilder sb = new StringBuilder("SceneImageListRequest{");
        sb.append("sceneImageCategoryId=").append(sceneImageCategoryId);
        sb.append(", pageNumber=").append(pageNumber);
        sb.append(", pageSize=").append(pageSize);
        sb.append('}');
        return sb.toString();
    }
}
