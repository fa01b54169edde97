/*
 * Declares Retrofit multipart POST calls for album data: a list request and a single-album
 * request. The single-album request comes in both callback and blocking form, and each entry of
 * the params map is sent as one form part.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface AlbumApi {
    @Multipart
    @POST("/liveapp/v3/album/list")
    void listAlbums(@PartMap Map<String, String> params, Callback<SceneAlbumsResponse> callback);

    @Multipart
    @POST("/liveapp/v3/album/singlealbum")
    void fetchSingleAlbum(@PartMap Map<String, String> params, Callback<SceneAlbumsResponse> callback);

    @Multipart
    @POST("/liveapp/v3/album/singlealbum")
    SceneAlbumsResponse getSingleAlbum(@PartMap Map<String, String> params);
}
