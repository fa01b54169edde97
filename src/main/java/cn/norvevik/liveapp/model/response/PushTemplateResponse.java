/*
 * Maps the reply's "datas" object onto a single PushTemplateResult by Gson field name.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.entity.PushTemplateResult;

import com.google.gson.annotations.SerializedName;

public class PushTemplateResponse extends BaseResponse {
    @SerializedName("datas")
    public PushTemplateResult result;
}
