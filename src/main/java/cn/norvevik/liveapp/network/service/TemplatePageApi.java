/*
 * Declares asynchronous calls for template pages: a category list, then page lists from the page
 * list path and the form list path. Both page lists parse into the same
 * CategoryTemplatePagesResponse. Interface methods are public in Java whether or not the modifier
 * is written on them.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;
import cn.norvevik.liveapp.network.response.TemplatePageCategoriesResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface TemplatePageApi {
    @Multipart
    @POST("/liveapp/v3/tplpage/category")
    public void listPageCategories(@PartMap Map<String, String> params,
                                   Callback<TemplatePageCategoriesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/tplpage/pagelist")
    public void listPages(@PartMap Map<String, String> params,
                                   Callback<CategoryTemplatePagesResponse> callback);

    @Multipart
    @POST("/liveapp/v3/tplpage/formlist")
    public void listFormPages(@PartMap Map<String, String> params,
                          Callback<CategoryTemplatePagesResponse> callback);
}
