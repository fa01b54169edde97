/*
 * Builds Retrofit service proxies that run over OkHttp. All clients share one on-disk HTTP cache
 * and fixed timeouts. Most services come from a default builder aimed at the main API host.
 * Third-party and album services come from a second builder whose endpoint is overwritten on each
 * call. Both builders are lazily created statics that every create method changes (client and, for
 * the second, endpoint) before build. Every host passes through host(), so the liveapp.server
 * system property can send all traffic to one server.
 */
package cn.norvevik.liveapp.network;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.network.service.AlbumApi;
import cn.norvevik.liveapp.network.service.FangleApi;
import cn.norvevik.liveapp.network.service.FeedbackApi;
import cn.norvevik.liveapp.network.service.MusicApi;
import cn.norvevik.liveapp.network.service.SettingApi;
import cn.norvevik.liveapp.network.service.TemplateApi;
import cn.norvevik.liveapp.network.service.TemplatePageApi;
import cn.norvevik.liveapp.network.service.TemplateSearchApi;
import cn.norvevik.liveapp.network.service.ThirdPartyUserApi;
import cn.norvevik.liveapp.network.service.UserApi;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiFactory {

    /**
     * Read, write and connect limits in seconds: 60, 120 and 10, applied to every client in
     * configureHttpClient.
     */
    private static final long READ_TIMEOUT_SECONDS = 60;
    private static final long WRITE_TIMEOUT_SECONDS = 120;
    private static final long CONNECT_TIMEOUT_SECONDS = 10;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the size cap for the shared disk cache.
     */
    private static final long CACHE_SIZE = 50 * 1024 * 1024; // 50 MB

    /**
     * Built on first use by createDefaultBuilder and reused by every service on the main host.
     */
    private static RestAdapter.Builder defaultBuilder;
    /**
     * Shared by all callers of createBuilder; each call replaces its endpoint before the service
     * is built.
     */
    private static RestAdapter.Builder customBuilder;
    private static Cache sharedCache;

    /**
     * 系统属性 liveapp.server (如 http://127.0.0.1:8080) 设置时，所有主机都换成该服务器，路径不变
     */
    public static final String SERVER_PROPERTY = "liveapp.server";

    /**
     * With the property unset or empty, the written host is returned unchanged. With it set, every
     * host becomes that server, while the paths declared on the service interfaces stay the same.
     */
    public static String host(String writtenHost) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? writtenHost : server;
    }

    private static RestAdapter.Builder createDefaultBuilder() {
        if (defaultBuilder == null) {
            defaultBuilder = new RestAdapter.Builder()
                    .setEndpoint(host("http://api.appservice.example"))
                    .setConverter(new GsonConverter(
                            new GsonBuilder()
                                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                    .serializeNulls()
                                    .create()))
                    .setClient(new OkClient(createHttpClient()))
                    .setErrorHandler(ErrorHandler.DEFAULT)
                    .setRequestInterceptor(new UserAgentInterceptor())
                    .setLogLevel(RestAdapter.LogLevel.NONE);
        }

        return defaultBuilder;
    }

    private static RestAdapter.Builder createBuilder(String endpoint) {
        // The first call builds the full configuration with the given endpoint; later calls only
        // swap the endpoint and keep the rest.
        if (customBuilder == null) {
            customBuilder = new RestAdapter.Builder()
                    .setConverter(new GsonConverter(
                            new GsonBuilder()
                                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                    .serializeNulls()
                                    .create()))
                    .setEndpoint(endpoint)
                    .setClient(new OkClient(createHttpClient()))
                    .setErrorHandler(ErrorHandler.DEFAULT)
                    .setRequestInterceptor(new UserAgentInterceptor())
                    .setLogLevel(RestAdapter.LogLevel.NONE);
        } else {
            customBuilder.setEndpoint(endpoint);
        }

        return customBuilder;
    }

    public static OkHttpClient createHttpClient() {
        OkHttpClient client = new OkHttpClient();
        configureHttpClient(client);
        return client;
    }

    public static void configureHttpClient(OkHttpClient client) {
        // The lock around lazy creation makes concurrent first calls produce a single Cache object
        // over the directory.
        synchronized (ApiFactory.class) {
            if (sharedCache == null) {
                // The cache lives in an "http" subdirectory of the app's cache directory.
                File file = new File(LiveAppApplication.getInstance().getCacheDir(), "http");
                sharedCache = new Cache(file, CACHE_SIZE);
            }
        }
        // Each client gets the same cache instance plus the three timeouts.
        client.setCache(sharedCache);
        client.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setWriteTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 获取底层的一些 API
     */
    public static UserApi createBaseService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        // Each service gets a freshly made client configured with the shared cache and timeouts.
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(UserApi.class);
    }

    /**
     * 获取模板 API
     */
    public static TemplateApi createTemplateService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(TemplateApi.class);
    }

    /**
     * 获取反馈 API
     */
    public static FeedbackApi createFeedbackService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(FeedbackApi.class);
    }

    /**
     * 获取设置 API
     */
    public static SettingApi createSettingService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(SettingApi.class);
    }

    /**
     * 获取模板搜索 API
     */
    public static TemplateSearchApi createTemplateSearchService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(TemplateSearchApi.class);
    }

    /**
     * 获取模板页面 API
     */
    public static TemplatePageApi createTemplatePageService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(TemplatePageApi.class);
    }

    /**
     * 获取音乐 API
     */
    public static MusicApi createMusicService() {
        RestAdapter.Builder adapter = createDefaultBuilder();
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(MusicApi.class);
    }

    /**
     * 获取指定地址的第三方用户服务接口
     */
    public static ThirdPartyUserApi createOAuthService(String endpoint) {
        // The caller's endpoint also passes through host(), so the server property redirects it as
        // well.
        RestAdapter.Builder adapter = createBuilder(host(endpoint));
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(ThirdPartyUserApi.class);
    }

    /**
     * 获取 QQ 服务接口
     */
    public static ThirdPartyUserApi createQqService() {
        // Fixed third-party endpoint, still subject to the server property override.
        RestAdapter.Builder adapter = createBuilder(host("https://graph.qq.com"));
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(ThirdPartyUserApi.class);
    }

    /**
     * 获取微信服务接口
     */
    public static ThirdPartyUserApi createWeixinService() {
        RestAdapter.Builder adapter = createBuilder(host("https://api.weixin.qq.com"));
        adapter.setClient(new OkClient(createHttpClient()));
        return adapter.build().create(ThirdPartyUserApi.class);
    }

    public static AlbumApi createLiveService() {
        // The album service uses the second builder, pointed at the same host as the default one.
        RestAdapter.Builder builder = createBuilder(host("http://api.appservice.example"));
        builder.setClient(new OkClient(createHttpClient()));
        return builder.build().create(AlbumApi.class);
    }

    public static FangleApi createGraphService() {
        // No new client is set, so this service uses whichever client the default builder holds:
        // the one from its creation or from the last create call.
        RestAdapter.Builder builder = createDefaultBuilder();
        return builder.build().create(FangleApi.class);
    }
}
