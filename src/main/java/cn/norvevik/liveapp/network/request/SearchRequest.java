/*
 * Searches by keyword, sent under searchvalue, together with an app id.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRequest extends BaseRequest {
    @Expose @SerializedName("searchvalue") public String searchKeyWord;
    @Expose @SerializedName("app_id") public int appId;

    public SearchRequest(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
        // This constructor always sets app_id to 0; callers can still change the public field
        // afterwards.
        this.appId = 0;
    }
}
