/*
 * Builds the encrypted parameters for logging in through an external account. Gson serializes the
 * @Expose logindata map and logintype string, and the JSON is encrypted with CipherUtils. The two
 * int constants are static, so they are never serialized.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.utils.crypto.CipherUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/**
 * External login request
 *
 */
public class ExLoginRequest extends BaseRequest{


    @Expose
    private Map<String, String> logindata = new HashMap<String, String>();



    public static final int QQ_LOGIN = 2;
    public static final int WEIXIN_LOGIN = 4;

    @Expose
    String logintype;

    /**
     * The given map replaces the empty HashMap from the field initializer. Gson leaves a null map
     * or a null logintype out of the JSON.
     */
    public ExLoginRequest(Map logindata,String logintype){
        this.logindata = logindata;
        this.logintype = logintype;
    }

    @Override
    public String toJsonParams() {
        String result = "";
        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // logindata is written as a nested JSON object of its key-value pairs, next to the
            // logintype string.
            result = gson.toJson(this);
            result = CipherUtils.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            // Errors are printed and not rethrown.
            e.printStackTrace();
        }
        return result;
    }
}
