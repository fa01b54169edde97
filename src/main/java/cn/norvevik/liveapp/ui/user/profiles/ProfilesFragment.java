/*
 * Shows and edits the user's profile: avatar, nickname and city, plus the email, mobile, WeChat
 * and QQ bindings, all read from UserInfoPrefs. Edits go to ProfilePresenter, which answers
 * through the ProfileView methods at the end; a successful update refreshes every row, while a
 * finished bind refreshes only the binding rows. Changing the avatar runs a chooser dialog, then a
 * capture or gallery result, then a crop, and finally an upload plus local display. imagePicker's
 * state is saved across recreation so a capture result can still be read. Views are bound in
 * onCreateView and released in onDestroyView, after any running code countdown is cancelled.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.activities.MyAccountActivity;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.liveapp.utils.ImagePicker;
import cn.norvevik.liveapp.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Acts as its own ProfileView, so the presenter's callbacks land on the methods below.
 */
public class ProfilesFragment extends BaseMvpFragment<ProfileView, ProfilePresenter> implements ProfileView {

    /**
     * Request codes for the results handled in onActivityResult; both capture and pick lead on to
     * a crop request.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 111;//拍照
    public static final int REQUEST_PICK_IMAGE = 112;//从相册选取
    public static final int REQUEST_CROP_IMAGE = 113;//剪切图片
    /**
     * Created with no looper argument, so it uses the looper of the thread that first loads this
     * class; it posts the avatar reload after a crop.
     */
    private static Handler handler = new Handler();
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.avatarItem)
    FrameLayout avatarItem;
    @Bind(R.id.bindEmail)
    TextView bindEmail;
    @Bind(R.id.bindEmailItem)
    FrameLayout bindEmailItem;
    @Bind(R.id.bindMobile)
    TextView bindMobile;
    @Bind(R.id.bindMobileItem)
    FrameLayout bindMobileItem;
    @Bind(R.id.bindQQ)
    TextView bindQQ;
    @Bind(R.id.bindQQItem)
    FrameLayout bindQQItem;
    @Bind(R.id.bindWechat)
    TextView bindWechat;
    @Bind(R.id.bindWechatItem)
    FrameLayout bindWechatItem;
    /**
     * Replaced by showInputDialog on each open and read by FocusInputRunnable when that runs.
     */
    EditText inputEdit;
    /**
     * Holds whichever of the avatar chooser or the input dialog was shown last; each new show
     * replaces it.
     */
    ConfirmDialog dialog;
    /**
     * Set while the mobile bind dialog is open; onBindSucceeded dismisses it and sets it back to
     * null.
     */
    private ConfirmDialog mobileDialog;
    /**
     * Created lazily in createPresenter; CityPickListener and the crop result also call it
     * directly.
     */
    ProfilePresenter profilePresenter;
    @Bind(R.id.locationCity)
    TextView locationCity;
    /**
     * The code button of the mobile dialog, null until that dialog is first built; startAuth
     * re-enables it.
     */
    TextView codeButton;

    /**
     * Started in prepareAuth and cancelled by finishAuth, which onDestroyView also calls.
     */
    private CountDownTimer countDownTimer;
    @Bind(R.id.nickname)
    TextView nickname;
    /**
     * Prefills the mobile dialog; it is loaded from UserInfoPrefs only when empty, and the value
     * is kept for later opens.
     */
    String mobile;
    /**
     * Passed to ImageUtils to resolve capture and crop results; its state goes into and comes back
     * from the saved instance state.
     */
    private final ImagePicker imagePicker = new ImagePicker();
    /**
     * One listener per fragment, reused each time the city picker opens.
     */
    PickCityDialog.OnCityPickedListener cityPickListener = new CityPickListener(this);
    /**
     * Progress view inside the mobile dialog; until that dialog is built it stays null, and
     * showLoading and hideLoading3 then do nothing.
     */
    private View mobileProgressView;

    public static ProfilesFragment newInstance() {
        final ProfilesFragment fragment = new ProfilesFragment();
        final Bundle args = new Bundle();
        // Stores crop=true in the arguments bundle for whatever reads the fragment's arguments.
        args.putBoolean("crop", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has picker state to restore; the first creation starts with a
        // fresh picker.
        if (savedInstanceState != null) {
            imagePicker.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        imagePicker.saveState(outState);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Every launch from this fragment, the crop request included, is recorded by imagePicker
        // after the superclass starts it, so the matching result can be resolved later.
        imagePicker.onStartActivityForResult(intent, null, requestCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profiles, container, false);
        // Fills the @Bind fields; they stay valid until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshAll();

    }

    /**
     * Re-reads every row from UserInfoPrefs; runs on start and after each successful update.
     */
    private void refreshAll() {
        refreshAvatar();
        refreshNickname();
        refreshLocationCity();
        refreshBindings();
    }

    private void refreshBindings() {
        refreshEmailBinding();
        refreshMobileBinding();
        refreshWechatBinding();
        refreshQqBinding();
    }

    /**
     * A bound QQ account only gets the bound label, and the row's enabled state is left as it was.
     * Otherwise the text is cleared and the row is enabled only when isQqBindable holds.
     */
    private void refreshQqBinding() {
        if (UserInfoPrefs.getInstance().isBoundQq()) {
            bindQQ.setText(R.string.had_bound);
        } else {
            bindQQ.setText("");
            if (isQqBindable()) {
                bindQQItem.setEnabled(true);
            } else {
                bindQQItem.setEnabled(false);
            }
        }
    }

    /**
     * True when QQ is already bound, or when the QQ app is installed and a mobile or Liveapp
     * binding exists. Example: QQ installed and unbound with a mobile bound gives true; QQ
     * installed with neither mobile nor Liveapp bound gives false.
     */
    private boolean isQqBindable() {
        return UserInfoPrefs.getInstance().isBoundQq() ||
                (ShareUtils.getInstance().isQQInstalled()
                        && (UserInfoPrefs.getInstance().isBoundMobile()
                        || UserInfoPrefs.getInstance().isBoundLiveapp()));
    }

    /**
     * Unlike the QQ row, the enabled state is set on every refresh, whether bound or not.
     */
    private void refreshWechatBinding() {
        if (UserInfoPrefs.getInstance().isBoundWx()) {
            bindWechat.setText(R.string.had_bound);
        } else {
            bindWechat.setText("");
        }
        if (isWechatBindable()) {
            bindWechatItem.setEnabled(true);
        } else {
            bindWechatItem.setEnabled(false);
        }
    }

    private boolean isWechatBindable() {
        return UserInfoPrefs.getInstance().isBoundWx() ||
                (ShareUtils.getInstance().isWeChatInstalled()
                        && (UserInfoPrefs.getInstance().isBoundMobile()
                        || UserInfoPrefs.getInstance().isBoundLiveapp()));
    }

    /**
     * The number shows only when it is non-empty after trimming and the mobile flag is set. For
     * example, a value of spaces, or a stored number with the flag off, both leave the row empty.
     */
    private void refreshMobileBinding() {
        String mobile = UserInfoPrefs.getInstance().getUserMobile();
        if (EmptyChecks.isStringNotEmpty(mobile)
                && EmptyChecks.isStringNotEmpty(mobile.trim())
                && UserInfoPrefs.getInstance().isBoundMobile()) {
            bindMobile.setText(mobile);
        } else {
            bindMobile.setText("");
        }
    }

    /**
     * The email row is hidden unless the account has a Liveapp binding and an email; the text is
     * set only when the row is shown.
     */
    private void refreshEmailBinding() {
        String email = UserInfoPrefs.getInstance().getUserEmail();
        if (UserInfoPrefs.getInstance().isBoundLiveapp() && EmptyChecks.isStringNotEmpty(email)) {
            bindEmailItem.setVisibility(View.VISIBLE);
            bindEmail.setText(email);
        } else {
            bindEmailItem.setVisibility(View.GONE);
        }
    }

    private void refreshLocationCity() {
        String locationName = UserInfoPrefs.getInstance().getCityName();
        // An empty city name leaves whatever the row already shows.
        if (!TextUtils.isEmpty(locationName)) {
            locationCity.setText(locationName);
        }
    }

    private void refreshNickname() {
        String nickNanme = UserInfoPrefs.getInstance().getUserNickname();
        // An empty stored nickname is replaced by the default user name string before display.
        if (!StringUtils.isNotEmpty((CharSequence) nickNanme)) {
            nickNanme = getString(R.string.default_user_name);
        }
        nickname.setText(nickNanme);
    }

    private void refreshAvatar() {
        // A stored avatar URI is handed to Universal Image Loader, which loads it asynchronously;
        // without one the default drawable is set at once.
        if (StringUtils.isNotEmpty((CharSequence) UserInfoPrefs.getInstance().getUserAvatar())) {
            ImageLoader.getInstance().displayImage(
                    UserInfoPrefs.getInstance().getUserAvatar(), avatar);
        } else {
            avatar.setImageResource(R.drawable.ic_avatar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled before unbinding so no more ticks run once the view is gone.
        finishAuth();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    protected ProfilePresenter createPresenter(ProfileView view) {
        // Reuses the existing presenter so this field and the base class's presenter stay the same
        // object.
        if (profilePresenter == null) {
            profilePresenter = new ProfilePresenter();
        }
        return profilePresenter;
    }

    @OnClick(R.id.avatarItem)
    public void onAvatarItemClick() {

        showAvatarChooser();
    }

    @OnClick(R.id.nicknameItem)
    public void onNicknameItemClick() {
        // An empty nickname row gets the first-time title, the placeholder hint and the confirm
        // label. Otherwise the current nickname becomes the hint and the button reads as a change.
        // The field itself always starts empty, with 20 passed as its length limit.
        String title = TextUtils.isEmpty(nickname.getText()) ?
                getActivity().getString(R.string.profiles_nickname) :
                getActivity().getString(R.string.input_new_profiles_nickname);
        String hint = TextUtils.isEmpty(nickname.getText()) ?
                getActivity().getString(R.string.profiles_hint_name) :
                nickname.getText().toString();
        String buttonText = TextUtils.isEmpty(nickname.getText()) ?
                getString(R.string.label_confirm) :
                getString(R.string.confirm_to_modify);
        showInputDialog(title, "", hint, 20,
                new NicknameDialogCallback(this), buttonText);
    }

    @OnClick(R.id.cityItem)
    public void onCityItemClick() {
        // Opens the picker preselected to the stored city id; the choice comes back through
        // cityPickListener.
        PickCityDialog.create(getActivity()).selectCity(UserInfoPrefs.getInstance().getCityId()).setOnCityPickedListener(cityPickListener).show();
    }

    @OnClick(R.id.bindMobileItem)
    public void onMobileItemClick() {
        // Does nothing once a mobile is bound; otherwise a fresh bind dialog is built on every
        // click.
        if (!UserInfoPrefs.getInstance().isBoundMobile()) {
            final View root = getActivity().getLayoutInflater().inflate(R.layout.layout_bind_mobile, null, false);
            final EditText userMobile = (EditText) root.findViewById(R.id.userMobile);
            final EditText verificationCode = (EditText) root.findViewById(R.id.verificationCode);
            final EditText userPassword = (EditText) root.findViewById(R.id.userPassword);
            mobileProgressView = root.findViewById(R.id.bindMobileProgress);
            // The password field is shown only to accounts without a Liveapp binding.
            if (!UserInfoPrefs.getInstance().isBoundLiveapp()) {
                userPassword.setVisibility(View.VISIBLE);
            }

            codeButton = (TextView) root.findViewById(R.id.getVerificationCode);
            // The code button is given userMobile, so it acts on the number typed at click time.
            codeButton.setOnClickListener(new TextSubmitClickListener(this, userMobile));
            userMobile.post(new HideKeyboardRunnable(this));
            // An empty field is filled from UserInfoPrefs, and only a non-empty result prefills
            // the number box.
            if (EmptyChecks.isCharSequenceEmpty(mobile)) {
                mobile = UserInfoPrefs.getInstance().getUserMobile();
            }
            if (EmptyChecks.isStringNotEmpty(mobile)) {
                userMobile.setText(mobile);
            }
            // Back cancels the dialog but a touch outside does not. Confirming hands the mobile,
            // code and password fields to ProfileSaveDialogCallback.
            mobileDialog = ConfirmDialog.create(getActivity()).setContentView(root).setTextColor(getResources().getColor(R.color.text_black))
                    .setCancelable(true).setCanceledOnTouchOutside(false).setButtons(
                            getString(R.string.cancel),
                            getString(R.string.label_confirm))
                    .setCallback(new ProfileSaveDialogCallback(this, userMobile, verificationCode, userPassword));
            mobileDialog.show();
            userMobile.requestFocus();
            AppUtil.showSoftInput(userMobile);
        }
    }

    @Override
    public void showLoading() {
        // Only affects the mobile dialog's progress view, so other loading states show nothing
        // here.
        if (mobileProgressView != null) {
            mobileProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading3() {
        if (mobileProgressView != null) {
            mobileProgressView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.bindWechatItem)
    public void onBindWechatItemClick() {
        // Nothing happens unless a Liveapp or mobile binding exists. If WeChat is already bound,
        // the host switches to bind fragment 2 (QQ uses 1), which needs the host to be a
        // MyAccountActivity or the cast fails. Otherwise WeChat auth starts if the app is
        // installed, and a prompt appears if it is not.
        if (UserInfoPrefs.getInstance().isBoundLiveapp() || UserInfoPrefs.getInstance().isBoundMobile()) {
            if (UserInfoPrefs.getInstance().isBoundWx()) {
                if (UserInfoPrefs.getInstance().isBoundLiveapp() || UserInfoPrefs.getInstance().isBoundMobile()) {
                    ((MyAccountActivity) getActivity()).setAccountTitle(getActivity().getString(R.string.profiles_bind_weChat));
                    ((MyAccountActivity) getActivity()).showBindFragment(2);
                } else {
                    showPromptRes(R.string.prompt_can_not_unbind);
                }
            } else {
                if (ShareUtils.getInstance().isWeChatInstalled()) {
                    PushHelper.onEvent(getActivity(), "account_bound",
                            "\u5fae\u4fe1\u7ed1\u5b9a");
                    getPresenter().authWeixin(getActivity());
                } else {
                    showPromptRes(R.string.prompt_wechat_uninstalled);
                }
            }

        }
    }

    @OnClick(R.id.bindQQItem)
    public void onBindQQItemClick() {
        // Same flow as the WeChat row, using bind fragment 1, QQ auth and the QQ prompts.
        if (UserInfoPrefs.getInstance().isBoundLiveapp() || UserInfoPrefs.getInstance().isBoundMobile()) {
            if (UserInfoPrefs.getInstance().isBoundQq()) {
                if (UserInfoPrefs.getInstance().isBoundLiveapp() || UserInfoPrefs.getInstance().isBoundMobile()) {
                    ((MyAccountActivity) getActivity()).setAccountTitle(getActivity().getString(R.string.profiles_bind_QQ));
                    ((MyAccountActivity) getActivity()).showBindFragment(1);
                } else {
                    showPromptRes(R.string.prompt_can_not_unbind);
                }
            } else {
                if (ShareUtils.getInstance().isQQInstalled()) {
                    PushHelper.onEvent(getActivity(), "account_bound",
                            "QQ\u7ed1\u5b9a");
                    getPresenter().authQq(getActivity());
                } else {
                    showPromptRes(R.string.prompt_qq_uninstalled);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three requests.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // The picker's recorded state lets ImageUtils find the captured image; a null
                    // URI skips cropping.
                    Uri uri = ImageUtils.getCapturedImage(getActivity(), imagePicker, resultCode, data);
                    if (uri != null) {
                        cropImage(uri);
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    // A gallery result carries its image URI in the intent data; a missing one
                    // skips cropping.
                    if (data != null && data.getData() != null) {
                        cropImage(data.getData());
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    uri = ImageUtils.getCroppedImage(getActivity(), imagePicker, resultCode, data);
                    if (uri != null) {
                        // The same URI string goes to the presenter for upload and to the handler
                        // for local display.
                        final String filePath = uri.toString();
                        PushHelper.onEvent(getActivity(), "user_info_update",
                                "\u5934\u50cf\u4fee\u6539");
                        profilePresenter.updateAvatar(filePath);
                        // Posted, not run inline, so the avatar loads after onActivityResult
                        // returns.
                        handler.post(new AvatarLoadRunnable(this, filePath));
                    }
                    break;
            }
        }
    }


    private void cropImage(Uri uri) {
        Intent intent = ImageUtils.createCropIntent(getActivity(), uri, 1, 1, 200, 200);
        // If no installed app handles the crop intent, the crop is skipped silently and the avatar
        // is left unchanged.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        }
    }

    private void showAvatarChooser() {
        View root = getActivity().getLayoutInflater().inflate(R.layout.layout_change_avatar, null, false);
        // All three choices share one listener; the dialog's own buttons are hidden.
        View.OnClickListener listener = new AvatarSourceClickListener(this);
        root.findViewById(R.id.chose_album).setOnClickListener(listener);
        root.findViewById(R.id.chose_camera).setOnClickListener(listener);
        root.findViewById(R.id.chose_cancel).setOnClickListener(listener);
        dialog = ConfirmDialog.create(getActivity()).setContentView(root).setButtonsVisibility(View.GONE).setTintColor(Color.BLACK);
        dialog.show();
    }


    private void showInputDialog(String title, String edit, String hint, int maxlength,
                                 ConfirmDialog.Callback2 callback2, String button1Text) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.layout_input_userinfo, null, false);
        TextView titleView = (TextView) root.findViewById(R.id.input_userinfo_title);
        inputEdit = (EditText) root.findViewById(R.id.input_userinfo_edit);
        inputEdit.setHint(hint);
        // A maxlength of 0 or less adds no filter.
        if (maxlength > 0) {
            inputEdit.setFilters(new InputFilter[]{new NicknameLengthFilter(this, maxlength)});
        }
        inputEdit.setText(edit);
        // Puts the cursor at the end of any preset text, or at 0 when there is none.
        inputEdit.setSelection(TextUtils.isEmpty(edit) ? 0 : edit.length());
        // The number keyboard is used only when the title equals the profile phone string.
        boolean isPhone = getActivity().getString(R.string.profile_phone).equals(title);
        inputEdit.setInputType(isPhone ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // Focus and keyboard are requested in a post so they run after the current UI pass, once
        // the field is in place.
        inputEdit.post(new FocusInputRunnable(this));
        titleView.setText(title);

        dialog = ConfirmDialog.create(getActivity()).setContentView(root).setTintColor(getResources().getColor(R.color.text_black))
                .setCancelable(true).setCanceledOnTouchOutside(false).setButtons(
                        getString(R.string.cancel),
                        TextUtils.isEmpty(button1Text) ? getString(R.string.label_confirm) : button1Text)
                .setCallback(callback2);
        dialog.show();
    }


    @Override
    public void onUpdateSuccess() {
        refreshAll();
        showPromptRes(R.string.prompt_modify_success);
    }

    @Override
    public void onUpdateFailure() {
        showPromptRes(R.string.prompt_modify_failure);
    }

    @Override
    public void onBindFinished() {
        // Only the binding rows change after a bind, so the other rows are not re-read.
        refreshBindings();
    }

    @Override
    public void onBindSucceeded() {
        if (mobileDialog != null) {
            // Clearing the field lets the next click on the mobile row build a new dialog.
            mobileDialog.dismiss();
            mobileDialog = null;
        }
    }

    @Override
    public void onThirdPartyBound() {
        refreshBindings();
    }


    @Override
    public void prepareAuth() {
        // Counts down 60 seconds, ticking once a second; the timer keeps a reference to this
        // fragment.
        countDownTimer = new CodeCountDownTimer(this, 60000L,
                1000L)
                .start();
    }

    @Override
    public void startAuth() {
        // Does nothing if the mobile dialog was never built; otherwise it restores the button with
        // the retry label.
        if (codeButton != null) {
            codeButton.setEnabled(true);
            codeButton.setText(R.string.get_again);
        }
    }


    @Override
    public void finishAuth() {
        // Clearing the field makes repeated calls do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
