/*
 * Stores template-related state in the private "Template" SharedPreferences file behind a
 * singleton. This covers whether a hot template exists and its period id, a template id tied to a
 * push, and a form category id. Values commit synchronously. resetPushTemplateId writes back the
 * same -1 that getPushTemplateId returns when nothing is stored, so after a reset the id reads as
 * unset.
 */
package cn.norvevik.liveapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import cn.norvevik.liveapp.LiveAppApplication;

public class TemplatePrefs {

    // 模板相关参数
    public static final String KEY_HAS_HOT_TEMPLATE = "key_has_hot_template";
    public static final String KEY_HOT_TEMPLATE_PERIOD_ID = "key_hot_template_period_id";
    public static final String KEY_PUSH_TEMPLATE_ID = "key_push_template_id";
    private static final String KEY_FORM_CATEGORY_ID = "key_form_category_id"; // 表单填写参数

    // singleton instance
    private static final TemplatePrefs INSTANCE = new TemplatePrefs();

    private final SharedPreferences preferences = LiveAppApplication
            .getInstance()
            .getSharedPreferences("Template", Context.MODE_PRIVATE);

    public static TemplatePrefs getInstance() {
        return INSTANCE;
    }

    private TemplatePrefs() {
    }

    /**
     * After clear, the getters fall back to their defaults: false, "0", -1 and -1.
     */
    public synchronized void clear() {
        preferences.edit().clear().commit();
    }

    public void registerListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // 热门模板
    public synchronized boolean hasHotTemplate() {
        return preferences.getBoolean(KEY_HAS_HOT_TEMPLATE, false);
    }

    public synchronized void setHasHotTemplate(boolean hasHotTemplate) {
        preferences.edit().putBoolean(KEY_HAS_HOT_TEMPLATE, hasHotTemplate).commit();
    }

    public synchronized String getHotTemplatePeriodId() {
        // Returns the string "0" when no period id is stored, never null from this default, so
        // callers can compare strings without a null check.
        return preferences.getString(KEY_HOT_TEMPLATE_PERIOD_ID, "0");
    }

    public synchronized void setHotTemplatePeriodId(String periodId) {
        preferences.edit().putString(KEY_HOT_TEMPLATE_PERIOD_ID, periodId).commit();
    }

    // 跳转参数
    public synchronized int getPushTemplateId() {
        // -1 is the unset marker, and resetPushTemplateId stores that same value, so a reset id
        // and a never-set id look identical.
        return preferences.getInt(KEY_PUSH_TEMPLATE_ID, -1);
    }

    public synchronized void setPushTemplateId(int templateId) {
        preferences.edit().putInt(KEY_PUSH_TEMPLATE_ID, templateId).commit();
    }

    // 表单信息类目Id
    public synchronized int getFormCategoryId() {
        // Also -1 when nothing is stored. The key is private, so only this getter and
        // setFormCategoryId touch it.
        return preferences.getInt(KEY_FORM_CATEGORY_ID, -1);
    }

    public void setFormCategoryId(int categoryId) {
        preferences.edit().putInt(KEY_FORM_CATEGORY_ID, categoryId).commit();
    }

    public void resetPushTemplateId() {
        setPushTemplateId(-1);
    }
}
