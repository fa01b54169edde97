/*
 * Builds a push recommendation entity from a JSON object. It copies the optional img, title and
 * desc strings and, when an app object is present, a nested CategoryCaseEntity that keeps the
 * app's raw JSON alongside its parsed fields. Parsing errors are logged rather than thrown, so
 * callers always get an entity back.
 */
package cn.norvevik.liveapp.entity;

import cn.norvevik.liveapp.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 推送应用实体
 */
public class PushCaseEntity extends BaseEntity {
    /**
     * Not set by getPushCaseEntity, so an entity parsed there keeps 0.
     */
    public int recommend_id = 0;
    public String img;
    public String title;
    public String desc;
    public CategoryCaseEntity mCaseEntity;

    public PushCaseEntity() {
    }

    /**
     * Never returns null: a null json gives an entity with every field at its default.
     */
    public static PushCaseEntity getPushCaseEntity(JSONObject json) {
        PushCaseEntity pushCaseEntity = new PushCaseEntity();

        try {

            if (null != json) {
                if (json.has("img")) {
                    pushCaseEntity.img = json.getString("img");
                }

                if (json.has("title")) {
                    pushCaseEntity.title = json.getString("title");

                }

                if (json.has("desc")) {
                    pushCaseEntity.desc = json.getString("desc");
                }

                CategoryCaseEntity caseEntity = null;
                if (json.has("app")) {
                    // optJSONObject yields null when app is not an object, leaving mCaseEntity
                    // null.
                    JSONObject app_json = json.optJSONObject("app");
                    if (null != app_json) {
                        caseEntity = new CategoryCaseEntity();
                        caseEntity.jsonData = app_json.toString();
                        // Inside app every key is required. A missing one throws, and since
                        // mCaseEntity is only assigned after all six reads, a partial app is
                        // dropped while img, title and desc already read stay set.
                        caseEntity.setApp_id(app_json.getInt("app_id"));
                        caseEntity.setTitle(app_json.getString("title"));
                        caseEntity.setLogo(app_json.getString("logo"));
                        caseEntity.setUrl(app_json.getString("url"));
                        caseEntity.setUpdate_time(app_json.getInt("update_time"));
                        caseEntity.copy_count = app_json.getInt("copy_count");
                        pushCaseEntity.mCaseEntity = caseEntity;
                    }
                }

            }

        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return pushCaseEntity;
    }

    @Override
    public String toString() {
        return "PushCaseEntity{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", caseEntity=" + mCaseEntity +
                '}';
    }
}
