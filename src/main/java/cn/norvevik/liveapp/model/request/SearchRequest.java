/*
 * Builds the encrypted parameters for a search within an app. Gson serializes the search text and
 * the app id, ParamCrypto encrypts the result, and toMap returns it under the key param. The
 * setters let one instance be reused, and each toMap call encrypts the values current at that
 * moment.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest extends BaseRequest{

    @Expose
    String searchvalue;

    @Expose
    int app_id;

    public SearchRequest(String searchvalue,int app_id){
        this.searchvalue = searchvalue;
        this.app_id = app_id;
    }

    public String getSearchvalue() {
        return searchvalue;
    }

    public void setSearchvalue(String searchvalue) {
        this.searchvalue = searchvalue;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    @Override
    public String toJsonParams() {
        String result = "";
        try {
            // Keys are the field names; for example, text "spring" and app 12 give
            // {"searchvalue":"spring","app_id":12}. A null searchvalue is left out of the JSON.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.toJson(this);
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            // Errors are printed only and never rethrown.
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
