/*
 * String keys for page parameters; interface fields are implicitly public, static and final.
 */
package cn.norvevik.liveapp.make.image;

public interface PageKeys {

    String APP_URL = "app_url";
    String APP_ID = "app_id";

    String TITLE = "title";
    String DESC = "desc";
    String IMAGE = "image";

    String PAGE_TYPE = "page_type";
    String CREATE_SOURCE = "create_source";

}
