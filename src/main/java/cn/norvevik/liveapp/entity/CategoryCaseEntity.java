/*
 * Holds one case record: app and user ids, view counts, music settings, logo, share and preview
 * links, and its pages. The pages are held either as a PageEntity list in data or as unparsed text
 * in jsonData. An instance can be built empty and filled by setters or by direct field writes. It
 * can also be built from a CategoryCaseDAO, which fills only part of the fields. HotCaseEntity and
 * MyLiveScenceEntity extend it.
 */
package cn.norvevik.liveapp.entity;

import cn.norvevik.liveapp.model.data.CategoryCaseDAO;

import java.util.List;

public class CategoryCaseEntity extends BaseEntity {

    public int app_id;
    /**
     * pv and uv are long, while the other counters here are int.
     */
    public long pv;
    public long uv;
    public String music_style;//背景音乐方式
    public String logo;
    /**
     * update_time is an int but order_time is a String; the DAO constructor copies both as they
     * come.
     */
    public int update_time;
    public int create_by;
    public String order_time;
    public int copy_from;

    public int user_id;
    public String title;
    public String url;
    public String desc;
    public String share_img;

    public String music;
    public String music_name;
    public String music_position;
    /**
     * copy_count, pre_url, citys and jsonData have no accessors and are used directly as public
     * fields.
     */
    public int copy_count;
    public String pre_url;
    public String citys;
    public List<PageEntity> data;
    public String jsonData;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_position() {
        return music_position;
    }

    public void setMusic_position(String music_position) {
        this.music_position = music_position;
    }

    public String getMusic_style() {
        return music_style;
    }

    public void setMusic_style(String music_style) {
        this.music_style = music_style;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getCreate_by() {
        return create_by;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public int getCopy_from() {
        return copy_from;
    }

    public void setCopy_from(int copy_from) {
        this.copy_from = copy_from;
    }

    public List<PageEntity> getData() {
        return data;
    }

    public void setData(List<PageEntity> data) {
        this.data = data;
    }

    public CategoryCaseEntity(){}

    /**
     * Copies only app_id, logo, title, url, update_time, order_time, copy_count and jsonData.
     * Every other field keeps its default of 0 or null. data stays null, so the pages exist only
     * as the jsonData string until something parses it. A null caseDAO throws
     * NullPointerException.
     */
    public CategoryCaseEntity(CategoryCaseDAO caseDAO){
        this.app_id = caseDAO.app_id;
        this.logo = caseDAO.logo;
        this.title = caseDAO.title;
        this.url = caseDAO.url;
        this.update_time = caseDAO.update_time;
        this.order_time = caseDAO.order_time;
        this.copy_count = caseDAO.copy_count;
        this.jsonData = caseDAO.caseJsonData;
    }
}
