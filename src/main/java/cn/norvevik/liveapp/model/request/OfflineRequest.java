/*
 * Builds the encrypted parameters for taking a scene offline. Gson serializes app_id and user_id,
 * ParamCrypto encrypts the result, and toMap exposes it under the key param.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class OfflineRequest extends BaseRequest{

    @Expose
    private int user_id;

    @Expose
    private int app_id;

    public OfflineRequest(int app_id,int user_id){
        this.app_id = app_id;
        this.user_id = user_id;
    }

    @Override
    public String toJsonParams() {
        String result = "";
        try {
            // Only the two @Expose fields are written, keyed by their field names.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.toJson(this);
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            // Failures are only printed, so the caller still receives a string.
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // toJsonParams runs on every toMap call.
        map.put("param", toJsonParams());
        return map;
    }

}
