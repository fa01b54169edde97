/*
 * Maps the reply carrying case entries, read as a list of CaseInfo from the caseData key on top of
 * the base status fields.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.CaseInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取案例数据的响应实体
 *
 */
public class GetCasesResponse extends BaseResponse {

    @Expose
    @SerializedName("caseData")
    public List<CaseInfo> caseInfos;

}
