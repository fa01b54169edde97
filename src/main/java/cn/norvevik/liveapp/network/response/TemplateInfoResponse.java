/*
 * Maps the template info reply, reading the templates from the apps key into a list.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取场景信息的响应实体
 *
 */
public class TemplateInfoResponse extends BaseResponse {

    @SerializedName("apps")
    public List<Template> templates;
}
