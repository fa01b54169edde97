/*
 * Maps the reply holding one pushed message under datas and turns a failing response code into a
 * prompt resource id.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.liveapp.R;
import cn.norvevik.model.entity.PushMessage;

import com.google.gson.annotations.SerializedName;

/**
 * 获取推送的场景
 *
 */
public class PushTemplateResponse extends BaseResponse {

    @SerializedName("datas")
    public PushMessage result;

    /**
     * Only 6002 gets its own prompt; responseCode must be non-null.
     */
    public int getErrorMessageResId() {
        int messageResId;
        if (responseCode == 6002) {
            messageResId = R.string.prompt_template_is_not_exist;
        } else {
            messageResId = R.string.prompt_service_error;
        }
        return messageResId;
    }
}
