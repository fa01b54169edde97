/*
 * Holds a scene's details: name, title, description, share image, QR code, music settings, logo,
 * creator and copy source, app and user ids, URL, update time, and its pages as a PageEntity list.
 * Unlike CategoryCaseEntity, music_position and music_style are ints and update_time is a String,
 * so moving values between the two types needs a conversion. Every field is public and has a plain
 * getter and setter with no checks.
 */
package cn.norvevik.liveapp.entity;

import java.util.List;

public class LiveScenceCaseEntity extends BaseEntity{
    public String name;
    public String title;
    public String desc;
    public String share_img;
    public String qrcode;
    public String music;
    public String music_name;
    public int music_position;
    public int music_style;
    public String logo;
    public int create_by;
    public int copy_from;
    public int app_id;

    public String url;
    public int user_id;
    public String update_time;
    /**
     * pageList holds the pages as objects. Nothing in this class parses, copies or validates them,
     * and the list may be null.
     */
    public List<PageEntity> pageList;

    public int getApp_id() {
        return app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getMusic() {
        return music;
    }

    public String getMusic_name() {
        return music_name;
    }

    public int getMusic_position() {
        return music_position;
    }

    public int getMusic_style() {
        return music_style;
    }

    public String getLogo() {
        return logo;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getCreate_by() {
        return create_by;
    }

    public int getCopy_from() {
        return copy_from;
    }

    public List<PageEntity> getPageList() {
        return pageList;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public void setMusic_position(int music_position) {
        this.music_position = music_position;
    }

    public void setMusic_style(int music_style) {
        this.music_style = music_style;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCopy_from(int copy_from) {
        this.copy_from = copy_from;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here too.
     */
    public void setPageList(List<PageEntity> pageList) {
        this.pageList = pageList;
    }
}
