/*
 * Unsigned request carrying only case_id in the enciphered param.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取案例, case_id 为 0 时获取全部
 */
public class GetCaseRequest extends BaseRequest {
    @Expose @SerializedName("case_id") public long caseId;

    public GetCaseRequest(long caseId) {
        this.caseId = caseId;
    }
}
