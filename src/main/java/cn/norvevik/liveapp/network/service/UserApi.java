/*
 * Declares the account calls: registration, login, email check, verification codes, password
 * reset, profile update, and account or mobile binding. Every call is asynchronous with a
 * callback. Some take a HashMap rather than a Map, so callers of those must build a HashMap.
 * Registering, getting a code, finding a password and submitting a new one all parse into
 * AuthResponse.
 */
package cn.norvevik.liveapp.network.service;

import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.network.response.BindResponse;
import cn.norvevik.liveapp.network.response.CheckEmailResponse;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.network.response.UpdateInfoResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

public interface UserApi {
    @Multipart
    @POST("/liveapp/v3/user/updateInfo")
    void updateInfo(@PartMap HashMap<String, String> params, Callback<UpdateInfoResponse> callback);

    /**
     * Uses the same path as updateInfo and adds the picture as a part named file beside the form
     * fields.
     */
    @Multipart
    @POST("/liveapp/v3/user/updateInfo")
    void updateInfoWithFile(@PartMap HashMap<String, String> params, @Part("file") TypedFile picFile, Callback<UpdateInfoResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/newreg")
    void register(@PartMap Map<String, String> params, Callback<AuthResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/accountbound")
    void bindAccount(@PartMap HashMap<String, String> params, Callback<BindResponse> callback);

    /**
     * loginNew and login post to different paths but parse into the same LoginResponse.
     */
    @Multipart
    @POST("/liveapp/v3/user/newlogin")
    void loginNew(@PartMap Map<String, String> params, Callback<LoginResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/login")
    void login(@PartMap Map<String, String> params, Callback<LoginResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/checkemail")
    void checkEmail(@PartMap Map<String, String> params, Callback<CheckEmailResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/getcode")
    void getVerifyCode(@PartMap Map<String, String> params, Callback<AuthResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/findpsd")
    void findPassword(@PartMap Map<String, String> params, Callback<AuthResponse> callback);

    @Multipart
    @POST("/liveapp/v3/user/submitnewpsd")
    void submitNewPassword(@PartMap Map<String, String> params, Callback<AuthResponse> callback);

    /**
     * Binding a mobile number parses into the same BindResponse type as bindAccount.
     */
    @Multipart
    @POST("/liveapp/v3/user/boundmobile")
    void bindMobile(@PartMap Map<String, String> params, Callback<BindResponse> callback);
}
