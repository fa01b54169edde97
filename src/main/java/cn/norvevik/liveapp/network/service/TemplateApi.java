/*
 * Declares the calls for templates (cases), the user's own apps and image materials. Methods with
 * a Callback run asynchronously and report to it. Methods that return a response instead block the
 * calling thread until the reply is parsed and throw a RetrofitError on failure, so they belong on
 * a background thread. File uploads add a TypedFile as a named part beside the form parts from the
 * params map, and the TypedFile's mime type is what the server sees for that file.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;
import cn.norvevik.liveapp.network.response.HotTemplatesResponse;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.network.response.PushTemplateResponse;
import cn.norvevik.liveapp.network.response.SceneImageCategoryListResponse;
import cn.norvevik.liveapp.network.response.SceneImageListResponse;
import cn.norvevik.liveapp.network.response.SimpleResponse;
import cn.norvevik.liveapp.network.response.TemplateCategoriesResponse;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.liveapp.network.response.UploadImageResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

public interface TemplateApi {
    /**
     * Blocking save that uploads the packaged app under the part name file_zip, while the other
     * uploads here use the part name file.
     */
    @Multipart
    @POST("/liveapp/v3/app/save")
    LiveAppResponse saveApp(@PartMap Map<String, String> params, @Part("file_zip") TypedFile file);

    /**
     * Blocking form of recommendCases further down: it has the same path and response type, but
     * the result is returned rather than passed to a callback.
     */
    @Multipart
    @POST("/liveapp/v3/recommend/case")
    PushTemplateResponse fetchRecommendCase(@PartMap Map<String, String> params);

    @Multipart
    @POST("/liveapp/v3/case/getsingle")
    void getCase(@PartMap Map<String, String> params, Callback<TemplateInfoResponse> callback);

    /**
     * Posts to the same path as publishApp. This variant adds the file part, while publishApp
     * sends form fields only.
     */
    @Multipart
    @POST("/liveapp/v3/app/pub")
    void publishAppWithFile(@PartMap Map<String, String> params, @Part("file") TypedFile file, Callback<LiveAppResponse> callback);

    /**
     * Blocking image upload, so a caller uploading several files on one thread waits for each
     * reply before sending the next.
     */
    @Multipart
    @POST("/liveapp/v3/app/uploadimage")
    UploadImageResponse uploadImage(@PartMap Map<String, String> params, @Part("file") TypedFile file);

    @Multipart
    @POST("/liveapp/v3/case/category")
    void listCategories(@PartMap Map<String, String> params, Callback<TemplateCategoriesResponse> callback);

    /**
     * Publishes through the newpub path, with the same arguments and response type as
     * publishAppWithFile.
     */
    @Multipart
    @POST("/liveapp/v3/app/newpub")
    void publishNewApp(@PartMap Map<String, String> params, @Part("file") TypedFile file, Callback<LiveAppResponse> callback);

    @Multipart
    @POST("/liveapp/v3/case/categorycases")
    void listCategoryCases(@PartMap Map<String, String> params,
                           Callback<CategoryTemplatesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/app/pub")
    void publishApp(@PartMap Map<String, String> params, Callback<LiveAppResponse> callback);

    @Multipart
    @POST("/liveapp/v3/case/list")
    void listHotCases(@PartMap Map<String, String> params, Callback<HotTemplatesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/recommend/case")
    void recommendCases(@PartMap Map<String, String> params, Callback<PushTemplateResponse> callback);

    @Multipart
    @POST("/liveapp/v3/case/getpic")
    void getCasePic(@PartMap Map<String, String> params, Callback<SimpleResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/app/list")
    void listMyApps(@PartMap Map<String, String> params, Callback<MyScenesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/app/delete")
    void deleteApp(@PartMap Map<String, String> params, Callback<SimpleResponse> callback);

    @Multipart
    @POST("/liveapp/v3/app/offline")
    void takeAppOffline(@PartMap Map<String, String> params, Callback<SimpleResponse> callback);

    @Multipart
    @POST("/liveapp/v3/app/copy")
    void copyApp(@PartMap Map<String, String> params, Callback<SimpleResponse> callback);

    /**
     * Material calls cover categories, the shared list and the user's own list. The last two parse
     * into the same SceneImageListResponse type, so one handler can serve both.
     */
    @Multipart
    @POST("/liveapp/v3/material/category")
    void listMaterialCategories(@PartMap Map<String, String> params,
                                Callback<SceneImageCategoryListResponse> callback);

    @Multipart
    @POST("/liveapp/v3/material/list")
    void listMaterials(@PartMap Map<String, String> params, Callback<SceneImageListResponse> callback);

    @Multipart
    @POST("/liveapp/v3/material/mylist")
    void listMyMaterials(@PartMap Map<String, String> params, Callback<SceneImageListResponse> callback);
}
