/*
 * Gson model holding only the Template list read from the reply's "apps" key.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.model.data.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateInfoResponse extends BaseResponse {
    @SerializedName("apps")
    public List<Template> templates;
}
