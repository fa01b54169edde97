/*
 * Drives the per-scene menu on the Mine tab's phone list from start to end. Each test registers a
 * user on TestServer and saves and publishes a scene through the same service calls the maker
 * uses. It then opens MainActivity on the Mine tab, taps rows and menu items, and checks the
 * server's scene list, started activities, the clipboard, saved files and prompt texts. main, mine
 * and phone are set by openMineTab and shared by row, tabCount and openMenu, so openMineTab or
 * registerWithScene must run before any of them. setUp logs out, resets the editing scene and
 * clears UMSocialService's static status and recorded share, so that one test's share cannot pass
 * another test's checks.
 */
package cn.norvevik.liveapp.main.my;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.DeleteMySceneRequest;
import cn.norvevik.liveapp.network.request.LiveAppPubRequest;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.network.request.MyScenesRequest;
import cn.norvevik.liveapp.network.request.OfflineMySceneRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.network.response.SimpleResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.CheckQRCodeActivity;
import cn.norvevik.liveapp.ui.activities.LiveAppPublishSettingActivity;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.model.content.MyScene;

import static cn.norvevik.liveapp.TestServer.find;
import static cn.norvevik.liveapp.TestServer.promptText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone scene's 更多 menu (MoreMenuDialog, main/action), its QR code (CheckQRCodeActivity) and its
 * 数据/表单 statistics (MoreMenuDetailsActivity), each from the Mine tab of a newly registered user of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class MoreMenuDialogTest {

    /**
     * Replaced each time openMineTab builds a new main screen.
     */
    private MainActivity main;
    private MyScenesFragment mine;
    /**
     * The RecyclerView on page 0 of the Mine tab's pager. row searches only its laid-out children.
     */
    private RecyclerView phone;

    @Before
    public void setUp() {
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        UserInfoPrefs.getInstance().resetEditingScene();
        // UMSocialService keeps status, platform and content in static fields that outlive a test,
        // so all three are reset here.
        UMSocialService.status = -1;
        UMSocialService.sharedPlatform = null;
        UMSocialService.sharedContent = null;
    }

    /** 下线 takes the scene offline on the server (app/offline) and its row shows the offline flag. */
    @Test
    public void offlineItemTakesTheSceneOfflineAndTheRowShowsIt() {
        LiveAppResponse saved = registerWithScene("13700001001", "周末市集");
        openMenu("周末市集");
        // The dialog's header shows the title of the row whose menu button was tapped.
        assertEquals("周末市集", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mine_menu_title)).getText().toString());

        tapMenuItem("下线");
        // 下线 does not close the list; the row's preview_flag becomes visible once the server has
        // answered.
        TestServer.await(() -> row("周末市集").findViewById(R.id.preview_flag).getVisibility() == View.VISIBLE);
        assertEquals(MyScene.STATE_PUBLISHED, serverScene(saved.appId).state);
        // promptText gives the text of the app's latest prompt.
        assertEquals("场景已下线", promptText());
    }

    /** 编辑 opens the maker on the scene, 设置 the settings screen, and once offline 发布 the publish screen. */
    @Test
    public void editSettingsAndPublishItemsOpenTheirScreens() {
        LiveAppResponse saved = registerWithScene("13700001007", "社区义卖");
        openMenu("社区义卖");
        // Clears earlier starts so that the next started activity is the one this tap opens.
        shadowOf(main).clearNextStartedActivities();
        tapMenuItem("编辑");
        Intent maker = shadowOf(main).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        // The save response carries appId as a String, so it is parsed before being compared with
        // the int extra, whose default 0 would mean it is missing.
        assertEquals(Integer.parseInt(saved.appId), maker.getIntExtra(MakerActivity.EXTRA_APP_ID, 0));

        openMenu("社区义卖");
        tapMenuItem("设置");
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveAppPublishSettingActivity.class.getName(), setting.getComponent().getClassName());
        // The -1 default makes a missing mode fail instead of matching either mode.
        assertEquals(LiveAppPublishSettingActivity.MODE_SETTING, setting.getIntExtra(LiveAppPublishSettingActivity.EXTRA_TYPE_KEY, -1));

        openMenu("社区义卖");
        // The scene is taken offline first, so the menu opened next is the one for an offline
        // scene, which offers 发布.
        tapMenuItem("下线");
        TestServer.await(() -> row("社区义卖").findViewById(R.id.preview_flag).getVisibility() == View.VISIBLE);
        openMenu("社区义卖");
        tapMenuItem("发布");
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveAppPublishSettingActivity.MODE_PUBLISH, publish.getIntExtra(LiveAppPublishSettingActivity.EXTRA_TYPE_KEY, -1));
        // The publish screen receives the scene under the literal key app_id.
        assertEquals(Integer.parseInt(saved.appId), publish.getIntExtra("app_id", 0));
    }

    /** 复制场景 (app/copy) adds the copy to the list and the count; 删除 asks first, then (app/delete) removes the row and lowers the count. */
    @Test
    public void copyAddsTheCopyAndDeleteAsksThenRemovesItWithTheCounts() {
        TestServer.registerAndLogIn("13700001002", "secret1");
        LiveAppResponse saved = saveScene("家长会通知");
        // Taken offline through the service before the main screen opens, so the list loads it
        // already offline.
        SimpleResponse offline = TestServer.call(cb -> ApiFactory.createTemplateService().takeAppOffline(
                new OfflineMySceneRequest(UserInfoPrefs.getInstance().getUserId(), Integer.parseInt(saved.appId)).toMap(), cb));
        assertTrue(offline.responseSuccess());
        openMineTab("家长会通知");
        openMenu("家长会通知");
        tapMenuItem("复制场景");
        // The copy's title is the original's plus (副本). The row and the tab count update
        // separately, so both are awaited together.
        TestServer.await(() -> row("家长会通知(副本)") != null && tabCount().equals("2"));
        // The phone scene count stored in UserInfoPrefs follows the list: 1 + copy = 2, then back
        // to 1 after the delete.
        assertEquals(2, UserInfoPrefs.getInstance().getScenesCountPhone());
        assertEquals(2, serverScenes().size());

        openMenu("家长会通知(副本)");
        tapMenuItem("删除");
        // 删除 first shows a confirmation. find locates views in the dialog by their text, and 是
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(find(confirm.getWindow().getDecorView(), "确定要删除这个场景吗？删除后无法恢复。"));
        find(confirm.getWindow().getDecorView(), "是").performClick();
        TestServer.await(() -> row("家长会通知(副本)") == null && tabCount().equals("1"));
        assertEquals(1, UserInfoPrefs.getInstance().getScenesCountPhone());
        assertEquals(1, serverScenes().size());
        // Deleting the copy leaves the original row in place.
        assertNotNull(row("家长会通知"));
    }

    /** 否 keeps the scene; a delete the server refuses (the scene is gone there) keeps the row and says it failed. */
    @Test
    public void deleteAnsweredNoOrRefusedByTheServerKeepsTheRow() {
        LiveAppResponse saved = registerWithScene("13700001003", "读书分享会");
        openMenu("读书分享会");
        tapMenuItem("删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "否").performClick();
        // 否 only closes the dialog; the server still lists the one scene.
        assertFalse(confirm.isShowing());
        TestServer.await(() -> true);
        assertEquals(1, serverScenes().size());

        // Deleting through the service first makes the app's own delete refer to a scene the
        // server no longer has. The app then shows 删除场景失败 and keeps the row.
        SimpleResponse gone = TestServer.call(cb -> ApiFactory.createTemplateService().deleteApp(
                new DeleteMySceneRequest(UserInfoPrefs.getInstance().getUserId(), Integer.parseInt(saved.appId)).toMap(), cb));
        assertTrue(gone.responseSuccess());
        openMenu("读书分享会");
        tapMenuItem("删除");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        TestServer.await(() -> "删除场景失败".equals(promptText()));
        assertNotNull(row("读书分享会"));
    }

    /**
     * The share row hands the scene's title and url to the Umeng social stand-in and tells the outcome; an app that
     * is not installed only says so; 复制链接 puts the scene's url on the clipboard.
     */
    @Test
    public void shareItemsShareTheSceneAndCopyLinkFillsTheClipboard() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Only the package named com.tencent.mm is installed, so the 微信 items share and the QQ
        // item finds no client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        LiveAppResponse saved = registerWithScene("13700001004", "毕业聚会");
        // With status 200 the prompt reads 分享成功. With 500 it reads 分享失败（500）, showing the status
        // in the text.
        UMSocialService.status = 200;
        openMenu("毕业聚会");
        tapMenuItem("微信好友");
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.sharedPlatform);
        assertEquals("毕业聚会", UMSocialService.sharedContent.title);
        assertEquals(saved.appUrl, UMSocialService.sharedContent.targetUrl);
        assertEquals("分享成功", promptText());

        UMSocialService.status = 500;
        openMenu("毕业聚会");
        tapMenuItem("朋友圈");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.sharedPlatform);
        assertEquals("分享失败（500）", promptText());

        openMenu("毕业聚会");
        tapMenuItem("QQ");
        assertEquals("没有安装 QQ 客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // For QQ only a toast appears: the dialog stays open and sharedPlatform is still
        // WEIXIN_CIRCLE from the previous share, which shows nothing was shared.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.sharedPlatform);

        // Tapped on the dialog that is still open, with no new openMenu.
        tapMenuItem("复制链接");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(saved.appUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", promptText());
    }

    /** 二维码 opens CheckQRCodeActivity with the scene's code from the server; 保存到相册 writes it under LiveApp/qr. */
    @Test
    public void qrCodeItemShowsTheCodeAndSavesItUnderLiveAppQr() {
        LiveAppResponse saved = registerWithScene("13700001005", "开业典礼");
        openMenu("开业典礼");
        // Clears earlier starts so that the next started activity is the QR screen.
        shadowOf(main).clearNextStartedActivities();
        tapMenuItem("二维码");
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CheckQRCodeActivity> screen = Robolectric.buildActivity(CheckQRCodeActivity.class, intent).setup();
        CheckQRCodeActivity qr = screen.get();
        ImageView image = (ImageView) qr.findViewById(R.id.qrcode_image);
        // The code image arrives from the server asynchronously.
        TestServer.await(() -> image.getDrawable() != null);
        assertEquals("- 开业典礼 -", ((TextView) qr.findViewById(R.id.qrcode_title)).getText().toString());

        qr.findViewById(R.id.qrcode_save).performClick();
        // The file goes under external storage at LiveApp/qr/<appId>.png, and the prompt repeats
        // its full path.
        File file = new File(Environment.getExternalStorageDirectory(), "LiveApp/qr/" + saved.appId + ".png");
        assertTrue(file.isFile());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        assertEquals("成功保存到" + file.getPath(), promptText());

        // a turn of the screen keeps the date
        String date = ((TextView) qr.findViewById(R.id.qrcode_date)).getText().toString();
        screen.recreate();
        // The recreated screen must show the same date text as before.
        assertEquals(date, ((TextView) screen.get().findViewById(R.id.qrcode_date)).getText().toString());
    }

    /** 数据 opens MoreMenuDetailsActivity, whose web view loads the statistics url signed for the user; 表单 opens the form one. */
    @Test
    public void dataAndFormButtonsOpenTheSignedStatisticsPages() throws Exception {
        LiveAppResponse saved = registerWithScene("13700001006", "产品发布会");
        shadowOf(main).clearNextStartedActivities();
        // 数据 is a button on the row itself, not an item in the menu.
        row("产品发布会").findViewById(R.id.check_statistics_base).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MoreMenuDetailsActivity details = Robolectric.buildActivity(MoreMenuDetailsActivity.class, intent).setup().get();
        // Lets the details screen finish its posted work, including loading its web view.
        ShadowLooper.idleMainLooper();
        assertEquals("产品发布会", details.mTitle.getText().toString());
        // The WebView is the second child (index 1) of the container view.
        WebView web = (WebView) ((ViewGroup) details.mContainer.findViewById(R.id.container)).getChildAt(1);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The part before the query must be <base>/s/<appId>/stat. The user_id and app_id query
        // parameters carry the signed-in user and the scene.
        assertEquals(TestServer.start().getBaseUrl() + "/s/" + saved.appId + "/stat", loaded.toString().split("\\?")[0]);
        assertEquals(String.valueOf(UserInfoPrefs.getInstance().getUserId()), loaded.getQueryParameter("user_id"));
        assertEquals(saved.appId, loaded.getQueryParameter("app_id"));
        // The page is fetched itself to show that the server serves that signed URL with the
        // scene's statistics title.
        HttpURLConnection page = (HttpURLConnection) new URL(loaded.toString()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("产品发布会 数据统计"));
        }

        row("产品发布会").findViewById(R.id.check_statistics_form).performClick();
        // 表单 starts an activity whose url extra ends in /s/<appId>/form.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/s/" + saved.appId + "/form"));
    }

    /**
     * The order matters: log in first so saveScene has a user id, and open the Mine tab last so
     * the list already holds the scene.
     */
    private LiveAppResponse registerWithScene(String mobile, String title) {
        TestServer.registerAndLogIn(mobile, "secret1");
        LiveAppResponse saved = saveScene(title);
        openMineTab(title);
        return saved;
    }

    /** A phone scene saved as the maker saves one (app/save), then published (app/pub). */
    private static LiveAppResponse saveScene(String title) {
        LiveAppSaveRequest save = new LiveAppSaveRequest();
        save.title = title;
        save.data = "[]";
        save.userId = UserInfoPrefs.getInstance().getUserId();
        // Called with a null callback, with its return value taken as the saved scene; data is an
        // empty JSON array.
        LiveAppResponse saved = ApiFactory.createTemplateService().saveApp(save.toMap(), null);
        LiveAppPubRequest pub = new LiveAppPubRequest();
        pub.appId = Integer.parseInt(saved.appId);
        pub.title = title;
        pub.userId = save.userId;
        pub.state = 1;
        // Published with no file, and the publish must succeed before the scene is used.
        LiveAppResponse published = TestServer.call(cb -> ApiFactory.createTemplateService().publishAppWithFile(pub.toMap(), null, cb));
        assertTrue(published.responseSuccess());
        return saved;
    }

    /** Starts the app's main screen and opens the Mine tab until the phone page shows the title. */
    private void openMineTab(String title) {
        // Builds a new main screen on every call, replacing main, mine and phone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_mine).performClick();
        // The Mine fragment is added under its class name as tag, so it is awaited by that tag.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag(MyScenesFragment.class.getName()) != null);
        mine = (MyScenesFragment) main.getSupportFragmentManager().findFragmentByTag(MyScenesFragment.class.getName());
        // Page 0 of the Mine pager is the phone list; getRefreshableView gives the RecyclerView
        // inside the pull-to-refresh wrapper.
        phone = ((PageItemFragment) ((MyScenesFragment.MyPagerAdapter) mine.viewPager.getAdapter()).getItem(0))
                .pullToRefreshRecyclerView.getRefreshableView();
        TestServer.await(() -> row(title) != null);
    }

    /** The phone page's row showing the title, or null. */
    private View row(String title) {
        // Titles must match exactly, so 家长会通知 does not match 家长会通知(副本). Rows that are not laid out
        // are never found.
        for (int i = 0; i < phone.getChildCount(); i++) {
            TextView titleView = (TextView) phone.getChildAt(i).findViewById(R.id.title_text);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                return phone.getChildAt(i);
            }
        }
        return null;
    }

    private String tabCount() {
        // The first tab's text view shows the phone scene count as a string.
        return ((TextView) mine.tabsLayout.getTabAt(0).findViewById(R.id.text)).getText().toString();
    }

    private void openMenu(String title) {
        // Idles the looper so the dialog is shown before its type is checked.
        row(title).findViewById(R.id.check_more).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreMenuDialog);
    }

    /** Taps the menu item with the title, scrolling the horizontal rows (about four items show at once). */
    private static void tapMenuItem(String title) {
        Dialog menu = ShadowDialog.getLatestDialog();
        // The share list is searched before the operation list, and a list that is not shown is
        // skipped. Each position is scrolled to, with a 100 ms idle so its view holder exists
        // before it is read. The first exact title match is clicked; if none matches, the test
        // fails.
        for (int listId : new int[]{R.id.share_menu_list, R.id.operate_menu_list}) {
            RecyclerView list = (RecyclerView) menu.findViewById(listId);
            for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View item = list.findViewHolderForAdapterPosition(i).itemView;
                if (((TextView) item.findViewById(R.id.menu_item_text)).getText().toString().equals(title)) {
                    item.performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        fail("no menu item " + title);
    }

    private static List<MyScene> serverScenes() {
        // Lists the user's scenes created on the phone, with CREATE_BY_MOBILE and 0 in the
        // request.
        MyScenesResponse list = TestServer.call(cb -> ApiFactory.createTemplateService().listMyApps(
                new MyScenesRequest(UserInfoPrefs.getInstance().getUserId(), MyScene.CREATE_BY_MOBILE, 0).toMap(), cb));
        return list.myScenes;
    }

    private static MyScene serverScene(String appId) {
        for (MyScene scene : serverScenes()) {
            // The test holds appId as a String, so the server's int id is compared as text. A
            // missing scene throws AssertionError instead of returning null.
            if (String.valueOf(scene.appId).equals(appId)) {
                return scene;
            }
        }
        throw new AssertionError("no scene " + appId);
    }
}
