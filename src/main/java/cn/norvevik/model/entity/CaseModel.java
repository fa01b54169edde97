/*
 * Gson-mapped case payload that pairs share settings with the case page URL, contact URL, id, and
 * a nested CaseInfo read from "caseModel".
 */
package cn.norvevik.model.entity;

import cn.norvevik.model.content.CaseInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CaseModel {
    @SerializedName("shareModel")
    @Expose
    public ShareModel shareModel;

    @SerializedName("case_url")
    @Expose
    public String caseUrl;

    @SerializedName("contact_url")
    @Expose
    public String contactUrl;

    @SerializedName("case_id")
    @Expose
    public int caseId;

    @SerializedName("caseModel")
    @Expose
    public CaseInfo caseDetail;

    /**
     * caseDetail is left out of this text.
     */
    @Override
    public String toString() {
        return "CaseModel{" +
                "shareModel=" + shareModel +
                ", caseUrl='" + caseUrl + '\'' +
                ", contactUrl='" + contactUrl + '\'' +
                ", caseId='" + caseId + '\'' +
                '}';
    }
}
