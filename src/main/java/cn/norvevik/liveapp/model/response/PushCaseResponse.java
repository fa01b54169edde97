/*
 * Turns a raw response string into a PushCaseResponse by reading rcode and msg. Only when rcode is
 * 2000 does it also parse the datas object through PushCaseEntity.getPushCaseEntity.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.Logger;

import android.text.TextUtils;

import cn.norvevik.liveapp.entity.PushCaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 推送应用实体响应
 */
public class PushCaseResponse extends BaseResponse {
    public PushCaseEntity datas = null;

    /**
     * Static synchronized, so concurrent calls are serialized on the class lock. Null, empty or
     * malformed input returns a response without datas rather than throwing.
     */
    public synchronized static PushCaseResponse getResult(String result) {
        Logger.debug("getResult " + result);
        PushCaseResponse caseResponse = new PushCaseResponse();

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);

                if (json.has("rcode")) {
                    caseResponse.rcode = json.getInt("rcode");
                }

                if (json.has("msg")) {
                    caseResponse.message = json.getString("msg");
                }

                if (caseResponse.rcode == 2000) {
                    // 解析数据源
                    caseResponse.datas = PushCaseEntity.getPushCaseEntity(json.optJSONObject("datas"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return caseResponse;
    }
}
