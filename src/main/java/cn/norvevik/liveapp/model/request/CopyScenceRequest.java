/*
 * Builds the encrypted parameter string for a copy-scene call from an app id and a user id.
 * toJsonParams serializes only the @Expose fields with Gson, giving JSON keyed user_id and app_id,
 * and passes that JSON through ParamCrypto.encrypt.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class CopyScenceRequest extends BaseRequest{

    @Expose
    private int user_id;

    @Expose
    private int app_id;


    public CopyScenceRequest(int app_id,int user_id){
        this.app_id = app_id;
        this.user_id = user_id;
    }

    @Override
    public String toJsonParams() {
        String result = "";
        // Exceptions from serialization or encryption are printed and never thrown to the caller.
        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.toJson(this);
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
