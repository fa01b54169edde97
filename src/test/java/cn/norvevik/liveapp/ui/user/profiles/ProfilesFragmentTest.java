/*
 * Drives the account screen end to end against TestServer. Each test logs a fresh user in with
 * newUser, then reaches MyAccountActivity with openAccount by clicking through MainActivity, and
 * works one of the screen's dialogs. It checks the result in three places: the toast text read by
 * lastPrompt, the activity's own views, and the UserInfoPrefs singleton. Where a check depends on
 * a server reply, it first waits in TestServer.await on the prompt that follows the reply. newUser
 * must run before openAccount, which expects a logged-in user.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.activities.MyAccountActivity;
import cn.norvevik.liveapp.ui.widget.wheel.WheelVerticalView;
import cn.norvevik.liveapp.utils.ImageUtils;
import cn.norvevik.model.content.FeedListItem;

import static cn.norvevik.liveapp.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (avatar, nickname, city, bind mobile) in MyAccountActivity, from the Mine tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesFragmentTest {

    @Before
    public void setUp() {
        // The server is started first because newUser and openAccount both send requests to it.
        TestServer.start();
        UserInfoPrefs.getInstance().logout();
        // With the toast record cleared, lastPrompt stays null until the screen under test shows a
        // toast, so a prompt left over from an earlier test cannot satisfy an await.
        ShadowToast.reset();
    }

    /** Avatar: picked from the album, cropped, uploaded as the file part of user/updateInfo; the server's picture is stored. */
    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        newUser(true);
        // Kept so that the test proves the stored avatar changed, not only that the new value
        // contains /avatar/.
        String before = UserInfoPrefs.getInstance().getUserAvatar();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        // Robolectric's package manager resolves no activity unless told to, so the album intent
        // and the crop intent on the picked file are both registered with a resolver.
        resolves(ImageUtils.createAlbumIntent());
        resolves(new Intent(ImageUtils.ACTION_CROP).setDataAndType(Uri.fromFile(picked), "image/*"));
        MyAccountActivity account = openAccount();

        account.findViewById(R.id.avatarItem).performClick();
        // Chooses the album entry in the chooser dialog that the avatar row opened.
        textOf(ShadowDialog.getLatestDialog(), "从相册选择").performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picked file as the pick result, and the next started activity is asserted to
        // be the crop.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(ImageUtils.ACTION_CROP, crop.getAction());
        // No crop activity runs, so the test writes a JPEG itself at the EXTRA_OUTPUT path that
        // the screen put into the crop intent.
        writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result carries no data, so the image has to come from that output path.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);

        // The success prompt is shown only after the upload's reply, so the stored avatar can be
        // read after this wait.
        TestServer.await(() -> "修改成功".equals(lastPrompt()));
        assertNotEquals(before, UserInfoPrefs.getInstance().getUserAvatar());
        assertTrue(UserInfoPrefs.getInstance().getUserAvatar().contains("/avatar/"));
    }

    /** Nickname: the new name is shown at once and stored from the server's reply. */
    @Test
    public void nicknameIsChanged() {
        newUser(true);
        MyAccountActivity account = openAccount();
        enterNickname(account, "新昵称");
        TestServer.await(() -> "修改成功".equals(lastPrompt()));
        assertEquals("新昵称", ((TextView) account.findViewById(R.id.nickname)).getText().toString());
        assertEquals("新昵称", UserInfoPrefs.getInstance().getUserNickname());
    }

    /** An empty name, or the name already shown, is dropped: the dialog closes and nothing is sent. */
    @Test
    public void emptyOrSameNicknameIsNotSent() {
        newUser(true);
        String shown = UserInfoPrefs.getInstance().getUserNickname();
        MyAccountActivity account = openAccount();
        // Both rounds run on the same screen, so the second round also proves that the first left
        // the shown name unchanged.
        for (String name : new String[]{"", shown}) {
            enterNickname(account, name);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The condition holds at once; a toast after this would mean that a request was sent
            // and answered.
            TestServer.await(() -> true);
            assertNull(ShadowToast.getLatestToast());
            assertEquals(shown, ((TextView) account.findViewById(R.id.nickname)).getText().toString());
        }
    }

    /** A name of the full weight (20) can be replaced whole, through a selection, by one of the same weight. */
    @Test
    public void aFullNicknameIsReplacedByOneOfTheSameWeight() {
        newUser(true);
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.nicknameItem).performClick();
        // The nickname dialog is the latest one, because the click above opened it.
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_userinfo_edit);
        // Both names are ten CJK characters; replace swaps the whole range in one edit, and the
        // assertion checks that the full new name went in.
        input.setText("春夏秋冬东南西北上下");
        input.getText().replace(0, input.length(), "梅兰竹菊琴棋书画诗酒");
        assertEquals("梅兰竹菊琴棋书画诗酒", input.getText().toString());
    }

    /** City: the dialog opens on the stored city; the wheels pick a province and a city, sent as city_id. */
    @Test
    public void cityIsPickedOnTheWheels() {
        newUser(true);
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.cityItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelVerticalView provinces = (WheelVerticalView) dialog.findViewById(R.id.choose_province);
        WheelVerticalView cities = (WheelVerticalView) dialog.findViewById(R.id.choose_city);
        assertEquals(11, provinces.getCurrentItem()); // no city yet: 苏州, 江苏省
        // The assertions below expect province index 19 and city index 1 to read 湖南省 株洲 and to
        // store city id 385.
        provinces.setCurrentItem(19);
        cities.setCurrentItem(1);
        dialog.findViewById(R.id.alert_ok).performClick();

        // The view is checked before the await, so the label must change before the server
        // replies.
        assertEquals("湖南省 株洲", ((TextView) account.findViewById(R.id.locationCity)).getText().toString());
        TestServer.await(() -> "修改成功".equals(lastPrompt()));
        assertEquals(385, UserInfoPrefs.getInstance().getCityId());
        assertEquals("湖南省 株洲", UserInfoPrefs.getInstance().getCityName());
    }

    /** Bind mobile: user/getcode sends a code to the number, user/boundmobile binds it with the password. */
    @Test
    public void mobileIsBoundWithTheCodeSent() {
        // The user signs in without a mobile, so the bind dialog also asks for a password, as the
        // visibility check shows.
        newUser(false);
        String mobile = newMobile();
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.bindMobileItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.userPassword).getVisibility());
        ((EditText) dialog.findViewById(R.id.userMobile)).setText(mobile);
        dialog.findViewById(R.id.getVerificationCode).performClick();
        TestServer.await(() -> "验证码已发送".equals(lastPrompt()));
        // The code button stays disabled after a code is sent.
        assertFalse(dialog.findViewById(R.id.getVerificationCode).isEnabled());
        ((EditText) dialog.findViewById(R.id.verificationCode)).setText(TestServer.start().getStore().codeSentTo(mobile));
        ((EditText) dialog.findViewById(R.id.userPassword)).setText("654321");
        // Confirms with the code that the server's store recorded for this number and the new
        // password.
        textOf(dialog, "确定").performClick();

        TestServer.await(() -> "绑定成功".equals(lastPrompt()));
        assertFalse(dialog.isShowing());
        assertEquals(mobile, ((TextView) account.findViewById(R.id.bindMobile)).getText().toString());
        assertTrue(UserInfoPrefs.getInstance().isBoundMobile());
        // Binding also makes the mobile the stored login account.
        assertEquals(mobile, UserInfoPrefs.getInstance().getLoginAccount());
        // A fresh login with the mobile and 654321 proves that the server stored the new password.
        assertTrue(login(mobile, "654321").responseSuccess());
    }

    /** The dialog's checks and the server's refusals: a bad number, no code, a wrong code, a number bound to another user (5009). */
    @Test
    public void bindMobileRefusalsShowTheirMessage() {
        newUser(false);
        String mobile = newMobile();
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.bindMobileItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row holds the mobile, the code and the expected prompt. The first two rows are
        // refused by the dialog's checks and the last two by the server. The last row expects
        // 13800000000 to be bound to another user already.
        String[][] cases = {
                {"123", "111111", "手机号格式不正确"},
                {mobile, "", "请输入验证码"},
                {mobile, "000000", "验证码错误"},
                {"13800000000", "111111", "该手机号已被绑定"},
        };
        for (String[] c : cases) {
            // Cleared on every round, so the await below waits for this case's toast and not the
            // previous case's.
            ShadowToast.reset();
            ((EditText) dialog.findViewById(R.id.userMobile)).setText(c[0]);
            ((EditText) dialog.findViewById(R.id.verificationCode)).setText(c[1]);
            ((EditText) dialog.findViewById(R.id.userPassword)).setText("654321");
            textOf(dialog, "确定").performClick();
            TestServer.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[2], lastPrompt());
            // A refusal leaves the dialog open and the user unbound, so the same dialog is reused
            // for the next case.
            assertTrue(dialog.isShowing());
            assertFalse(UserInfoPrefs.getInstance().isBoundMobile());
        }
    }

    /**
     * Opens the nickname dialog, types the name and confirms it.
     */
    private static void enterNickname(Activity account, String name) {
        account.findViewById(R.id.nicknameItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_userinfo_edit)).setText(name);
        textOf(dialog, "确认修改").performClick();
        // Idling the main looper runs the work that the click posted, so callers can check
        // isShowing and the views right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Mine tab's avatar while logged in. */
    static MyAccountActivity openAccount() {
        // setup() creates, starts and resumes the activity, which begins loading the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Discover feed is stored first (see the report: the Mine tab's load can deadlock with it in the ActiveAndroid stand-in)
        TestServer.await(() -> !FeedListItem.listAll().isEmpty());
        main.findViewById(R.id.button_mine).performClick();
        // The Mine tab's avatar view appears only after the tab has loaded, so the test waits for
        // it before clicking.
        TestServer.await(() -> main.findViewById(R.id.useAvatar) != null);
        main.findViewById(R.id.useAvatar).performClick();
        // Robolectric only records the started intent, so the account activity is built from that
        // intent by hand, which delivers its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, next).setup().get();
        // Runs the work posted during creation and resume before tests read the screen's views.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /** Logs in a new user of the server: registered with a new mobile and password 123456, or signed in by WeChat (no mobile). */
    static void newUser(boolean withMobile) {
        if (withMobile) {
            // A new mobile each time, so registration never meets a number that is already
            // registered.
            TestServer.registerAndLogIn(newMobile(), "123456");
        } else {
            Map<String, String> data = new HashMap<>();
            // nanoTime makes the openid unique, so every call signs in a new user who has no
            // mobile.
            data.put("openid", "wx" + System.nanoTime());
            LoginResponse response = TestServer.call(cb -> ApiFactory.createBaseService().loginNew(new ExLoginRequest(data, "4").toMap(), cb));
            // The same login type is given to the request and to saveLoginResponse, along with the
            // openid, so the prefs describe this WeChat session.
            UserInfoPrefs.getInstance().saveLoginResponse(response, 4, null, data.get("openid"));
        }
    }

    /**
     * Logs in directly through the API, without the UI, so a test can check credentials the server
     * holds.
     */
    static LoginResponse login(String account, String password) {
        return TestServer.call(cb -> ApiFactory.createBaseService().login(LoginRequest.generateLiveappLoginRequest(account, password).toMap(), cb));
    }

    static String newMobile() {
        // Microseconds modulo 10^8, zero-padded to eight digits, give an 11-digit number. For
        // example, nanoTime 1234567890123456 gives 1234567890123, then 67890123, then 13767890123.
        // Two calls in the same microsecond give the same number. The 137 prefix never equals the
        // 138 number that the refusal test expects to be bound already.
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
    }

    private static void resolves(Intent intent) {
        // A minimal ResolveInfo: only a package and an activity name, which is enough for the
        // intent to resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void writeJpeg(File file) throws Exception {
        // The crop output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200x200 bitmap saved as JPEG at quality 90 gives a real image file for the
            // screen to decode and upload.
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static String lastPrompt() {
        // Null only when no toast has been shown since the last reset. Otherwise it returns the
        // text of the first TextView inside the toast's view, whatever layout the toast uses.
        return ShadowToast.getLatestToast() == null ? null : String.valueOf(firstText(ShadowToast.getLatestToast().getView()));
    }

    public static TextView textOf(Dialog dialog, String text) {
        // Searches the dialog's whole decor view, so it reaches buttons in any part of the
        // dialog's window.
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order. A TextView's text is returned even when it is empty,
     * which ends the search with an empty string; null comes back only when there is no TextView
     * at all.
     */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
