/*
 * Builds the encrypted parameters for listing a user's scenes changed since a given update time.
 * The constructor sets the user, the update time and the source, and version stays "2.0".
 * toJsonParams serializes the four @Expose fields under their own names and encrypts them with
 * ParamCrypto. toMap wraps that string under the key param.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.utils.crypto.ParamCrypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class MyLiveScenceRequest extends BaseRequest{

    @Expose
    private int user_id;

    @Expose
    private int update_time;

    @Expose
    private int create_by;

    @Expose
    private String version = "2.0";

    public int getUser_id() {
        return user_id;
    }

    /**
     * Returns the stored int widened to long; the setter still takes an int.
     */
    public long getUpdate_time() {
        return update_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    /**
     * create_by has no setter, so the value given here is the one that is sent.
     */
    public MyLiveScenceRequest(int update_time,int user_id,int create_by){
        this.update_time = update_time;
        this.user_id = user_id;
        this.create_by = create_by;
    }

    @Override
    public String toJsonParams() {
        String result = "";
        try {
            // The JSON keys are the field names: user_id, update_time, create_by and version.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.toJson(this);
            result = ParamCrypto.encrypt(result, "CHANGEME");
        } catch (Exception e) {
            // Errors are printed and not rethrown.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // The map holds a single entry: the encrypted JSON under param.
        map.put("param", toJsonParams());
        return map;
    }
}
