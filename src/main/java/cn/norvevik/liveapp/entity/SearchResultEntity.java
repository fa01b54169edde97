/*
 * Builds a search result from a JSON object. Each optional topic field is copied only when its key
 * exists. Each element of the required "data" array becomes a CategoryCaseEntity that holds both
 * its parsed fields and its raw JSON text. Any JSONException is caught and ignored, so callers get
 * an entity filled up to the point where parsing stopped instead of an exception.
 */
package cn.norvevik.liveapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultEntity extends BaseEntity {
    public int dtype;
    public String topic_name;
    public int topic_id;
    public String topic_desc;
    public String topic_icon;
    public String topic_logo;
    public List<CategoryCaseEntity> data;
    public static SearchResultEntity getSearchResultEntity(JSONObject json) {
        SearchResultEntity entity = new SearchResultEntity();
        try {
            // A null argument yields an entity with default field values and a null data list.
            if(json == null)
                return entity;
            if(json.has("dtype"))
                entity.dtype = json.getInt("dtype");
            if(json.has("topic_name"))
                entity.topic_name = json.getString("topic_name");
            if(json.has("topic_id"))
                entity.topic_id = json.getInt("topic_id");
            if(json.has("topic_desc"))
                entity.topic_desc = json.getString("topic_desc");
            if(json.has("topic_icon"))
                entity.topic_icon = json.getString("topic_icon");
            if(json.has("topic_logo"))
                entity.topic_logo = json.getString("topic_logo");

            // Unlike the topic fields, "data" is read without a has check. If it is missing, the
            // exception skips the loop and data stays null. The list is assigned only after the
            // loop, so a bad element also leaves data null.
            JSONArray apps = json.getJSONArray("data");
            List<CategoryCaseEntity> caseEntities = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = (JSONObject) apps.opt(i);
                CategoryCaseEntity categoryCaseEntity = new CategoryCaseEntity();
                // The unparsed element text is kept next to the parsed fields.
                categoryCaseEntity.jsonData = app.toString();
                categoryCaseEntity.setApp_id(app.getInt("app_id"));
                categoryCaseEntity.setTitle(app.getString("title"));
                categoryCaseEntity.setLogo(app.getString("logo"));
                categoryCaseEntity.setUrl(app.getString("url"));
                categoryCaseEntity.setUpdate_time(app.getInt("update_time"));
                categoryCaseEntity.copy_count = app.getInt("copy_count");
                caseEntities.add(categoryCaseEntity);
            }
            entity.data = caseEntities;
        } catch (JSONException e) {
        }
        return entity;
    }
}
