/*
 * Carries a single update_time value, held as an int here rather than the long used by the other
 * requests.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormPageRequest extends BaseRequest{
    @Expose @SerializedName("update_time") int update_time;

    public FormPageRequest( int update_time) {
        this.update_time = update_time;
    }
}
