/*
 * Exercises the publish and publish-settings screen against TestServer. Helpers log in a new user
 * per test, create scenes on the server through ApiFactory and open the Mine tab in MainActivity.
 * The screen is reached through the maker preview's 完成 or a row's 更多 menu. After each tap the
 * tests wait for the screen to finish or for a prompt. They then compare what listMyApps returns
 * and the local MyScene store. Each test logs out first and collects AppSelectEvents through
 * EventBus while it runs. The nested Media provider answers the MediaStore calls of the camera and
 * album cover cases.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.album.OriginImageActivity;
import cn.norvevik.liveapp.album.SceneAlbumActivity;
import cn.norvevik.liveapp.album.SceneAlbumTypeActivity;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.MakerPreviewActivity;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppPubRequest;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.network.request.MyScenesRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.model.content.MyScene;

import de.greenrobot.event.EventBus;

import static cn.norvevik.liveapp.TestServer.find;
import static cn.norvevik.liveapp.TestServer.promptText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish and publish settings (LiveAppPublishSettingActivity, PublishPresenter, app/pub with and without the
 * cover file), started from the maker preview's 完成 and from My scenes' 发布 and 设置, and the cover chooser
 * (ImageChooserFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Collected in posting order; a test clears the list before the action whose events it checks.
     */
    private final List<AppSelectEvent> events = new ArrayList<>();
    /**
     * Set by sceneInMyScenes. row and menuItem read it, so they need that helper to have run
     * first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        // Starting logged out means isLogin in logIn turns true only through this test's own
        // sign-in.
        UserInfoPrefs.getInstance().logout();
        // EventBus delivers to public methods named onEvent, so onEvent below receives every
        // AppSelectEvent posted while registered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops a finished test instance from collecting events of later tests.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AppSelectEvent event) {
        events.add(event);
    }

    /** 完成 in the maker's preview opens the publish screen; 发布 publishes (app/pub), posts AppSelectEvent and opens the scene. */
    @Test
    public void completeInTheMakerPreviewPublishesTheSceneAndOpensIt() throws Exception {
        MakerPreviewActivity preview = generate("13700003001", "待发布的场景");
        preview.findViewById(R.id.complete).performClick();
        // The preview's 完成 starts the publish screen. Its intent's app_id is the scene id checked
        // against the server afterwards.
        Intent intent = shadowOf(preview).getNextStartedActivity();
        LiveAppPublishSettingActivity publish = Robolectric.buildActivity(LiveAppPublishSettingActivity.class, intent).setup().get();
        assertEquals("待发布的场景", ((EditText) publish.findViewById(R.id.publishTitle)).getText().toString());
        assertEquals("发布", ((TextView) publish.findViewById(R.id.toolbarTitle)).getText().toString());
        ((EditText) publish.findViewById(R.id.publishTitle)).setText("周年庆");
        ((EditText) publish.findViewById(R.id.publishMessage)).setText("欢迎光临");
        // Events posted while generating the scene are dropped, so indexes 0 and 1 below belong to
        // the publish.
        events.clear();
        publish.findViewById(R.id.publish).performClick();
        TestServer.await(publish::isFinishing);

        int appId = intent.getIntExtra("app_id", 0);
        Intent opened = shadowOf(publish).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(appId, opened.getIntExtra(PreviewActivity.EXTRA_APP_ID, 0));
        assertEquals(PreviewActivity.TYPE_APP, opened.getIntExtra(PreviewActivity.EXTRA_PREVIEW_TYPE, 0));
        // Publishing posts two events in order: a SceneSettingAction first, then an EmptyAction
        // whose model carries the published app id.
        assertTrue(events.get(0).app instanceof SceneSettingAction);
        assertTrue(events.get(1).app instanceof EmptyAction);
        assertEquals(appId, events.get(1).model.appId);
        assertEquals("发布成功", promptText());
        MyScene server = serverScene(appId);
        assertEquals("周年庆", server.title);
        assertEquals("欢迎光临", server.desc);
        // State 1 is the value sceneInMyScenes also sends to publish a scene.
        assertEquals(1, server.state);
    }

    /** 发布 in the menu of an offline scene publishes it, and My scenes shows the row published (no preview flag). */
    @Test
    public void publishInTheMenuOfMyScenesShowsTheScenePublished() {
        // The scene is saved but not published, so its row shows the preview flag until the
        // publish below.
        int appId = sceneInMyScenes("13700003002", "待上线的场景", true);
        assertEquals(View.VISIBLE, row("待上线的场景").findViewById(R.id.preview_flag).getVisibility());
        LiveAppPublishSettingActivity publish = menuItem("待上线的场景", "发布");
        assertEquals("发布", ((TextView) publish.findViewById(R.id.publishText)).getText().toString());
        publish.findViewById(R.id.publish).performClick();
        TestServer.await(publish::isFinishing);

        TestServer.await(() -> row("待上线的场景").findViewById(R.id.preview_flag).getVisibility() == View.GONE);
        // The local store and the server both end with state 1.
        assertEquals(1, MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId).state);
        assertEquals(1, serverScene(appId).state);
        Intent opened = shadowOf(publish).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());

        // on the scene's own page, a page title gives way to the scene's title
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened).setup().get();
        // The page is loaded and the web client is then told it received a page title; the toolbar
        // must still show the scene title.
        preview.webView.loadUrl(preview.scene.qrcode);
        shadowOf(preview.webView).getWebChromeClient().onReceivedTitle(preview.webView, "页面标题");
        assertEquals("待上线的场景", preview.titleName.getText().toString());
    }

    /** 设置 in the menu of a published scene edits its title and comments switch; 完成 saves them and opens nothing. */
    @Test
    public void settingsInTheMenuChangeTheTitleAndComments() {
        // A published scene opens in setting mode, where the button reads 完成 and the comment
        // switch is shown.
        int appId = sceneInMyScenes("13700003003", "设置前的标题", false);
        LiveAppPublishSettingActivity setting = menuItem("设置前的标题", "设置");
        assertEquals("设置", ((TextView) setting.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("完成", ((TextView) setting.findViewById(R.id.publishText)).getText().toString());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.commentLayout).getVisibility());
        ((EditText) setting.findViewById(R.id.publishTitle)).setText("设置后的标题");
        // A single tap on the switch; the server must afterwards hold isShowComment 1.
        setting.findViewById(R.id.commentSwitch).performClick();
        setting.findViewById(R.id.publish).performClick();
        TestServer.await(setting::isFinishing);

        assertEquals("设置成功", promptText());
        // Setting mode finishes without starting any screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
        // Waiting for a row with the new title proves that My scenes refreshed after the save.
        TestServer.await(() -> row("设置后的标题") != null);
        MyScene server = serverScene(appId);
        assertEquals("设置后的标题", server.title);
        assertEquals(1, server.isShowComment);
    }

    /** The cover is picked from the scene image library (the chooser hands on the loader's copy) and sent as app/pub's file. */
    @Test
    public void coverFromTheSceneImageLibraryIsUploadedWithThePublish() {
        int appId = sceneInMyScenes("13700003004", "换封面的场景", false);
        // The cover before the change, for comparison after the publish.
        String before = serverScene(appId).logo;
        LiveAppPublishSettingActivity setting = menuItem("换封面的场景", "设置");
        // The chooser starts the category screen for result. Results then flow back through each
        // screen by receiveResult in back.
        SceneAlbumTypeActivity types = next(chooseSource(setting, "场景图库"), SceneAlbumTypeActivity.class);
        RecyclerView categories = (RecyclerView) types.findViewById(R.id.album_type_list);
        TestServer.await(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        SceneAlbumActivity album = next(types, SceneAlbumActivity.class);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.album_list);
        TestServer.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        OriginImageActivity origin = next(album, OriginImageActivity.class);
        String url = origin.getIntent().getStringExtra("oi_url");
        // The image must be in Universal Image Loader's disk cache before OK, since the chosen
        // cover is the cached file.
        TestServer.await(() -> com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()) != null);
        origin.findViewById(R.id.ok_btn).performClick();
        // Results are passed back one screen at a time: image to album, album to categories,
        // categories to the settings screen.
        back(origin, album);
        back(album, types);
        back(types, setting);
        ShadowLooper.idleMainLooper();
        // The assertion message is the url itself, so a failure shows what was chosen.
        assertTrue(setting.imageUrl, setting.imageUrl.startsWith("file://"));

        setting.findViewById(R.id.publish).performClick();
        TestServer.await(setting::isFinishing);
        String after = serverScene(appId).logo;
        assertNotEquals(before, after);
        // The uploaded cover is stored under /files/app/<appId>/share-, and the local scene gets
        // the same logo.
        assertTrue(after, after.contains("/files/app/" + appId + "/share-"));
        assertEquals(after, MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId).logo);
    }

    /** Cancel keeps the cover; a camera photo becomes it as a file; an album pick (content uri) is resolved to its file. */
    @Test
    public void coverFromThePhoneCameraOrAlbumAndCancel() throws Exception {
        // Registers Media under MediaStore.AUTHORITY, so the screen's MediaStore scan and query
        // calls reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        sceneInMyScenes("13700003005", "手机封面", false);
        LiveAppPublishSettingActivity setting = menuItem("手机封面", "设置");
        String cover = setting.imageUrl;
        // Cancel keeps the cover and removes the chooser fragment tagged image_chooser.
        chooseSource(setting, "取消");
        assertEquals(cover, setting.imageUrl);
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("image_chooser"));

        ShadowActivity.IntentForResult camera = shadowOf(chooseSource(setting, "拍照")).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Android hands the camera the output file as the media store's content uri of it
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Media.call stored the scanned path under the uri it handed out, so the map turns the
        // camera's output uri back into the file path.
        String photoPath = Media.files.get(photo);
        // Writes a real image where the camera would, before the result arrives.
        writePng(new File(photoPath));
        // The camera result carries no data; the screen must use the file it asked the camera to
        // write.
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("file://" + photoPath, setting.imageUrl);

        // An album pick returns a content uri. Mapping it to a real PNG lets Media.query answer
        // its DATA column with the file path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        writePng(picture);
        Uri content = Uri.parse("content://media/external/images/media/2");
        Media.files.put(content, picture.getPath());
        // A gallery activity is registered for ACTION_PICK of images, so that intent resolves in
        // the package manager.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery3d";
        gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "com.android.gallery3d";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        ShadowActivity.IntentForResult album = shadowOf(chooseSource(setting, "从相册选择")).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The screen must resolve the content uri through Media to the picture's path and keep it
        // as a file url.
        shadowOf(setting).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(content));
        ShadowLooper.idleMainLooper();
        assertEquals("file://" + picture.getPath(), setting.imageUrl);
    }

    /** An empty title and a missing network are refused before any request, as the screen says; the button stays usable. */
    @Test
    public void emptyTitleAndNoNetworkAreRefused() {
        // The fourth argument is the title, empty here; app id 1 is never sent, because the check
        // stops the publish first.
        LiveAppPublishSettingActivity publish = Robolectric.buildActivity(LiveAppPublishSettingActivity.class,
                LiveAppPublishSettingActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "", "", "", null, 2,
                        LiveAppPublishSettingActivity.MODE_PUBLISH, 0)).setup().get();
        publish.findViewById(R.id.publish).performClick();
        assertEquals("标题不能为空", promptText());
        // A refused tap leaves the button enabled and the screen open.
        assertTrue(publish.findViewById(R.id.publish).isEnabled());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.publishTitle)).setText("有标题");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity manager reports the phone offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLooper.idleMainLooper();
        publish.findViewById(R.id.publish).performClick();
        assertEquals("网络不顺畅，请稍候再试", promptText());
        assertTrue(publish.findViewById(R.id.publish).isEnabled());
    }

    /** A publish the server refuses (no such scene) says it failed, keeps the screen open and the button usable again. */
    @Test
    public void refusedPublishAndSettingSayTheyFailed() {
        sceneInMyScenes("13700003006", "别人的场景", false);
        // App id 987654 is not one of the user's scenes, so the server refuses both modes.
        for (int mode : new int[]{LiveAppPublishSettingActivity.MODE_PUBLISH, LiveAppPublishSettingActivity.MODE_SETTING}) {
            LiveAppPublishSettingActivity screen = Robolectric.buildActivity(LiveAppPublishSettingActivity.class,
                    LiveAppPublishSettingActivity.createIntent(main, 987654, "", "不存在的场景", "", null, 2, mode, 0)).setup().get();
            screen.findViewById(R.id.publish).performClick();
            // The button is disabled right after the tap, while the request is in flight. It is
            // enabled again once the failure prompt appears.
            assertFalse(screen.findViewById(R.id.publish).isEnabled());
            String failed = mode == LiveAppPublishSettingActivity.MODE_PUBLISH ? "发布失败" : "设置失败";
            TestServer.await(() -> failed.equals(promptText()));
            assertTrue(screen.findViewById(R.id.publish).isEnabled());
            assertFalse(screen.isFinishing());
        }
    }

    /** The phone's media store: scanning a file (MediaStore.scanFile) gives it a content uri, whose DATA is the file's path. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the map outlives a provider instance. Entries come from call and from tests
         * that put uris by hand.
         */
        static final Map<Uri, String> files = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Numbers uris from 100 upward by the map's size. With an empty map the first scanned
            // file gets …/media/100 and the next gets …/media/101.
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 100));
            files.put(uri, arg);
            Bundle out = new Bundle();
            // The new uri is returned in the bundle under Intent.EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection and selection are ignored. The single row holds the mapped path in DATA,
            // or null for an unknown uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{files.get(uri)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Registers the user (user/getcode, user/newreg) and logs in through the sign-in screen. */
    private static void logIn(String mobile) {
        TestServer.register(mobile, "secret1");
        TestServer.logIn(Robolectric.buildActivity(LoginMainActivity.class).setup().get(), mobile, "secret1");
        // Sign-in completes asynchronously, so the helper waits for the stored login.
        TestServer.await(() -> UserInfoPrefs.getInstance().isLogin());
    }

    /** Generates a one-page scene in the maker after logging in and opens the preview the maker starts. */
    private static MakerPreviewActivity generate(String mobile, String title) throws Exception {
        logIn(mobile);
        // A one-page story with a white background and no components; the title is pasted in
        // unescaped.
        String story = "{\"app_id\":0,\"title\":\"" + title + "\",\"data\":[{\"page_order\":0,\"bgColor\":\"#FFFFFF\",\"comList\":[]}]}";
        Intent intent = MakerActivity.createIntentForData(story).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        // model is read through reflection with setAccessible, which works whatever the field's
        // access. The test waits until the maker has built it.
        java.lang.reflect.Field model = MakerActivity.class.getDeclaredField("model");
        model.setAccessible(true);
        TestServer.await(() -> model.get(maker) != null);
        maker.findViewById(R.id.gen).performClick();
        // Tapping gen starts the preview asynchronously, so the helper waits until a started
        // activity exists.
        TestServer.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MakerPreviewActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
    }

    /** Logs in, saves a phone scene on the server (published through app/pub unless asked offline) and opens the Mine tab on its row. */
    private int sceneInMyScenes(String mobile, String title, boolean offline) {
        logIn(mobile);
        LiveAppSaveRequest save = new LiveAppSaveRequest();
        save.title = title;
        save.data = "[]";
        save.userId = UserInfoPrefs.getInstance().getUserId();
        // saveApp answers synchronously with the app id as a string, which is parsed to an int.
        int appId = Integer.parseInt(ApiFactory.createTemplateService().saveApp(save.toMap(), null).appId);
        if (!offline) {
            LiveAppPubRequest pub = new LiveAppPubRequest();
            pub.appId = appId;
            pub.title = title;
            pub.userId = save.userId;
            pub.state = 1;
            // Publishes with state 1 and no cover file. TestServer.call turns the callback into a
            // returned response.
            assertTrue(TestServer.<LiveAppResponse>call(cb -> ApiFactory.createTemplateService().publishAppWithFile(pub.toMap(), null, cb)).responseSuccess());
        }
        // MainActivity is built after login and switched to the Mine tab. The helper waits until
        // the new scene's row appears.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_mine).performClick();
        TestServer.await(() -> row(title) != null);
        return appId;
    }

    /** The My scenes row showing the title, or null. */
    private View row(String title) {
        // Finds the view showing the title and climbs its parents up to the child of a
        // RecyclerView. It returns null if the text is absent or no RecyclerView encloses it.
        View text = find(main.getWindow().getDecorView(), title);
        while (text != null && !(text.getParent() instanceof RecyclerView)) {
            text = text.getParent() instanceof View ? (View) text.getParent() : null;
        }
        return text;
    }

    /** Taps the item of the row's 更多 menu and opens the screen it starts. */
    private LiveAppPublishSettingActivity menuItem(String title, String item) {
        row(title).findViewById(R.id.check_more).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.operate_menu_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper run for 100 ms, so the holder for that
            // position is bound before it is read.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) view.findViewById(R.id.menu_item_text)).getText().toString().equals(item)) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(LiveAppPublishSettingActivity.class.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(LiveAppPublishSettingActivity.class, intent).setup().get();
            }
        }
        // fail throws. The return only satisfies Java's rule that a non-void method ends in a
        // return or throw.
        fail("no menu item " + item);
        return null;
    }

    /** Taps the cover, then a source in the chooser's dialog. */
    private static LiveAppPublishSettingActivity chooseSource(LiveAppPublishSettingActivity screen, String source) {
        // The looper runs after each tap, so the chooser dialog is shown and the chosen action has
        // run before the caller continues.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.publishImage).performClick();
        ShadowLooper.idleMainLooper();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Asserts which activity the parent started for result, then builds that activity from the
     * started intent.
     */
    private static <T extends Activity> T next(Activity parent, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own intent is the one its parent started, so it matches the pending request
        // when the result is delivered.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 64 by 64 solid blue PNG, written after creating any missing parent folders.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static MyScene serverScene(int appId) {
        // Lists the user's mobile-made scenes on the server and returns the one with appId. It
        // throws AssertionError if that scene is not listed.
        MyScenesResponse list = TestServer.call(cb -> ApiFactory.createTemplateService().listMyApps(
                new MyScenesRequest(UserInfoPrefs.getInstance().getUserId(), MyScene.CREATE_BY_MOBILE, 0).toMap(), cb));
        for (MyScene scene : list.myScenes) {
            if (scene.appId == appId) {
                return scene;
            }
        }
        throw new AssertionError("no scene " + appId);
    }
}
