/*
 * Shows and edits the current user's profile. refreshProfile copies avatar, nickname, phone, city
 * and account-link state from the UserManager singleton into the bound views. onItemsClick routes
 * each row tap to one of several actions: a text input dialog, the city picker, the image
 * pick-and-crop flow, a page switch in the hosting MyAcountActivity, or a BindPresenter request.
 * Edits go to ProfilesPresenter, which reports back through showLoading, hideLoading,
 * onUpdateSuccess and onUpdateFailed. Link changes arrive as UserBindEvent through EventBus, and
 * j() releases the binder, unbinds views and unregisters.
 */
package cn.norvevik.liveapp.user.profiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.analytics.EventTracker;
import cn.norvevik.liveapp.data.UserManager;
import cn.norvevik.liveapp.event.UserBindEvent;
import cn.norvevik.liveapp.helper.ImagePickHelper;
import cn.norvevik.liveapp.ui.activities.MyAcountActivity;
import cn.norvevik.liveapp.ui.dialog.ActionDialog;
import cn.norvevik.liveapp.ui.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppInstallUtils;
import cn.norvevik.liveapp.utils.ImageUtils;
import cn.norvevik.liveapp.utils.StringUtils;
import cn.norvevik.liveapp.utils.ToastUtils;

import com.mvp.FragmentView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfilesFragment extends FragmentView<ProfilesView, ProfilesPresenter> implements ProfilesView {
    /**
     * The three request codes are consecutive (0x6f, 0x70, 0x71). This lets the result switch tell
     * gallery, camera and crop results apart.
     */
    public static final int REQUEST_CAMERA = 0x6f;
    public static final int REQUEST_GALLERY = REQUEST_CAMERA + 1;
    public static final int REQUEST_CROP = REQUEST_GALLERY + 1;

    /**
     * Static and created at class initialization, so it is tied to the looper of the thread that
     * first initializes ProfilesFragment. AvatarRefreshRunnable is posted here.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Holds state for the camera and crop steps. It is written to the outState Bundle in e() and
     * read back in a(Bundle), so a result arriving after recreation can still be resolved.
     */
    private final ImagePickHelper imagePickHelper = new ImagePickHelper();


    /**
     * Replaced on every showLoading. hideLoading dismisses only the latest one.
     */
    private LoadDialog loadDialog;
    /**
     * Assigned only in createPresenter, as is thirdPartyBinder. Click handling, the city callback
     * and j() rely on it having run.
     */
    ProfilesPresenter presenter;
    //第三方信息绑定
    private BindPresenter thirdPartyBinder;
    /**
     * dialog and inputEdit point at the most recently shown dialog and its edit box. Each show
     * call overwrites them.
     */
    ActionDialog dialog;
    EditText inputEdit;

    @Bind(R.id.profiles_avatar)
    ImageView mAvatar;
    @Bind(R.id.profiles_name)
    TextView mName;
    @Bind(R.id.profiles_phone)
    TextView mPhone;
    @Bind(R.id.profiles_city)
    TextView mCity;
    //Bind Items
    @Bind(R.id.profiles_bind_liveapp)
    TextView mBindLiveapp;
    @Bind(R.id.profiles_bind_wechat)
    TextView mBindWechat;
    @Bind(R.id.profiles_bind_qq)
    TextView mBindQq;
    @Bind(R.id.profiles_bind_liveapp_item)
    FrameLayout profilesBindLiveappItem;
    @Bind(R.id.profiles_bind_weChat_item)
    FrameLayout profilesBindWeChatItem;
    @Bind(R.id.profiles_bind_QQ_item)
    FrameLayout profilesBindQQItem;
    PickCityDialog.OnCitySelectedListener cityPickCallback;

    public static ProfilesFragment newInstance() {
        ProfilesFragment fragment = new ProfilesFragment();
        Bundle args = new Bundle();
        args.putBoolean("crop", true);
        fragment.g(args);
        return fragment;
    }

    public ProfilesFragment() {
        // Built in the constructor so one listener instance is handed to every PickCityDialog this
        // fragment opens.
        cityPickCallback = new PickCityDialog.OnCitySelectedListener() {
            @Override
            public void onCitySelected(String provinceName, String cityName, String countyName) {
                // Both names must be non-null because trim() is called on them. The label is
                // updated at once, and onUpdateSuccess later redraws it from UserManager.
                final String city = cityName.trim();
                final String province = provinceName.trim();
                mCity.setText(city);
                presenter.updateCity(city, province);
            }
        };
    }

    @Override
    public void a(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The helper is restored only when a saved Bundle exists. A first creation starts from the
        // helper's initial state.
        if (savedInstanceState != null) {
            imagePickHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        imagePickHelper.saveState(outState);
    }

    @Override
    public void a(Intent intent, int requestCode) {
        super.a(intent, requestCode);
        // super runs first, then the helper sees the same intent and request code. This is how it
        // learns about the camera or crop launch it must later resolve.
        imagePickHelper.onStartActivityForResult(intent, null, requestCode);
    }

    @Override
    @android.support.annotation.Nullable
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller.
        // ButterKnife.bind then fills every @Bind field through the ViewBinder.
        View view = inflater.inflate(R.layout.fragment_profiles, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void d(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Registration happens before refreshProfile and is undone in j(). Without it,
        // onEventMainThread would never receive UserBindEvent.
        de.greenrobot.event.EventBus.getDefault().register(this);
        refreshProfile();
    }

    /**
     * City and phone are written only when non-empty, so a previous value stays on screen rather
     * than being blanked. The link labels get either the bound text or "", which lets the hint
     * show.
     */
    private void refreshProfile() {
        //Avatar
        if (StringUtils.isNotEmpty((CharSequence) UserManager.getInstance().getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getAvatarUrl(), mAvatar);
        } else {
            mAvatar.setImageResource(R.drawable.ic_avatar);
        }
        //Name
        mName.setText(getDisplayName());
        //City
        String userCity = UserManager.getInstance().getCity();
        if (!TextUtils.isEmpty(userCity)) {
            mCity.setText(userCity);
        }
        if (StringUtils.isNotEmpty(UserManager.getInstance().getPhone())) {
            mPhone.setText(UserManager.getInstance().getPhone());
        }
        //bind liveapp
        if (StringUtils.isNotEmpty((CharSequence) UserManager.getInstance().getEmail())) {
            mBindLiveapp.setText(UserManager.getInstance().getEmail());
            profilesBindLiveappItem.setEnabled(false);
        }
        if (UserManager.getInstance().isBoundQQ()) {
            mBindQq.setText(c(R.string.profile_bindtext));
        } else {
            mBindQq.setText("");
        }
        if (UserManager.getInstance().isBoundWechat()) {
            mBindWechat.setText(c(R.string.profile_bindtext));
        } else {
            mBindWechat.setText("");
        }

        // The two third-party rows are tappable only when the account link exists. Their hint
        // colour switches from gray to blue to signal that.
        if (UserManager.getInstance().isBoundLiveapp()) {
            profilesBindLiveappItem.setEnabled(false);
            profilesBindQQItem.setEnabled(true);
            profilesBindWeChatItem.setEnabled(true);
            mBindWechat.setHintTextColor(r().getColor(R.color.textColor_blue));
            mBindQq.setHintTextColor(r().getColor(R.color.textColor_blue));
        } else {
            profilesBindQQItem.setEnabled(false);
            profilesBindWeChatItem.setEnabled(false);
            mBindWechat.setHintTextColor(r().getColor(R.color.textColor_gray));
            mBindQq.setHintTextColor(r().getColor(R.color.textColor_gray));
        }
    }

    private String getDisplayName() {
        String name = UserManager.getInstance().getNickname();
        // The negated isNotEmpty means "empty". For example, a null or "" nickname falls back to
        // the default_user_name string.
        if (!StringUtils.isNotEmpty((CharSequence) name)) {
            name = d(R.string.default_user_name);
        }
        return name;
    }

    @Override
    public void I() {
        super.I();
    }


    @Override
    public void j() {
        // Releases the binder before super runs. thirdPartyBinder must have been created by
        // createPresenter by this point.
        thirdPartyBinder.release(this);
        super.j();
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected ProfilesPresenter createPresenter(ProfilesView view) {
        // Both objects are created once and reused on later calls. BindPresenter receives the view
        // argument, not this.
        if (presenter == null) {
            presenter = new ProfilesPresenter();
        }
        if (thirdPartyBinder == null) {
            thirdPartyBinder = new BindPresenter(view);
        }
        return presenter;
    }

    @OnClick({R.id.profiles_avatar_item, R.id.profiles_name_item, R.id.profiles_phone_item, R.id.profiles_city_item, R.id.profiles_bind_liveapp_item, R.id.profiles_bind_weChat_item, R.id.profiles_bind_QQ_item})
    public void onItemsClick(View v) {
        // Ids not listed in the switch fall through with no action.
        switch (v.getId()) {
            case R.id.profiles_avatar_item:
                showAvatarDialog();
                break;
            case R.id.profiles_name_item:
                // With an empty mName the dialog uses the plain nickname title and hint. Otherwise
                // it uses the "new nickname" title, shows the current name as the hint and labels
                // the right button differently. Input is capped at 20 characters.
                showInputDialog(TextUtils.isEmpty(mName.getText()) ? q().getString(R.string.profiles_nickname) : q().getString(R.string.input_new_profiles_nickname),
                        "",
                        TextUtils.isEmpty(mName.getText()) ? q().getString(R.string.profiles_hint_name) : mName.getText().toString(),
                        20, new NicknameConfirmListener(this), TextUtils.isEmpty(mName.getText()) ? "确认" : "确认修改");
                break;
            case R.id.profiles_phone_item:
                String phoneTmp = mPhone.getText().toString();
                // The current phone text is prefilled after trimming. A maxCount of 0 means
                // showInputDialog adds no length filter.
                phoneTmp = TextUtils.isEmpty(phoneTmp) ? "" : phoneTmp.trim();
                showInputDialog(q().getString(R.string.profile_phone),
                        phoneTmp
                        , q().getString(R.string.profiles_hintphone),
                        0, new PhoneConfirmListener(this), "确认");
                break;
            case R.id.profiles_city_item:
                //Show dialog to select province city
                PickCityDialog.create(q())
                        .selectCity(UserManager.getInstance().getRegion())
                        .setOnCitySelectedListener(cityPickCallback)
                        .show();
                break;
            case R.id.profiles_bind_liveapp_item:
                //绑定Live APP
                ((MyAcountActivity) q()).setTitleText(q().getString(R.string.profiles_bind_LiveApp));
                ((MyAcountActivity) q()).switchPage(0);
                break;
            case R.id.profiles_bind_QQ_item:
                boolean isBoundQQ = UserManager.getInstance().isBoundQQ();
                // If the account is not bound, binding starts only when the checked package is
                // installed; otherwise a toast explains why. If it is bound, moving to the unbind
                // page needs a non-empty email; without one, only a toast is shown.
                if (!isBoundQQ) {
                    if (AppInstallUtils.isInstalled(q(), "com.tencent.mobileqq")) {
                        //OPEN bind when install QQ
                        //打开QQ绑定请求
                        EventTracker.track(q(), "account_bound", "QQ绑定");
                        thirdPartyBinder.bindQQ(q());
                    } else {
                        ToastUtils.show((Context) q(), d(R.string.qq_uninstalled));
                    }
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getEmail())) {
                        //判断是否绑定Live
                        ToastUtils.show((Context) q(), "未绑定邮箱，不可解绑");
                    } else {
                        //绑定QQ到APP.解绑 第三方账号
                        ((MyAcountActivity) q()).setTitleText(q().getString(R.string.profiles_bind_QQ));
                        ((MyAcountActivity) q()).switchPage(1);
                    }
                }

                break;
            case R.id.profiles_bind_weChat_item:
                boolean isBoundWechat = UserManager.getInstance().isBoundWechat();
                // Same decision tree as the QQ row, with a different package name, tracking label
                // and page index 2.
                if (!isBoundWechat) {
                    if (AppInstallUtils.isInstalled(q(), "com.tencent.mm")) {
                        //OPEN bind when install WeChat
                        //打开微信绑定请求
                        EventTracker.track(q(), "account_bound", "微信绑定");
                        thirdPartyBinder.bindWechat(q());
                    } else {
                        ToastUtils.show((Context) q(), d(R.string.weixin_uninstalled));
                    }
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getEmail())) {
                        //判断是否绑定Live
                        ToastUtils.show((Context) q(), "未绑定邮箱，不可解绑");
                    } else {
                        //绑定微信到APP.解绑 第三方账号
                        ((MyAcountActivity) q()).setTitleText(q().getString(R.string.profiles_bind_weChat));
                        ((MyAcountActivity) q()).switchPage(2);
                    }
                }

                break;
        }
    }

    /**
     * EventBus matches this method by name and runs it on the main thread, so it can touch views
     * directly.
     */
    public void onEventMainThread(UserBindEvent event) {
        //绑定 or 解绑 通知
        timber.log.Timber.i("BindEvent received");
        // Failed events are ignored. On success the profile is redrawn from UserManager, then
        // event.user's flags are laid on top; these can only set labels or enable rows, never
        // clear them.
        if (event.success) {
            //绑定成功
            //刷新用户信息
            refreshProfile();
            if (event.user.getIsBoundQQ()) {
                mBindQq.setText(c(R.string.profile_bindtext));
            }
            if (event.user.getIsBoundWX()) {
                mBindWechat.setText(c(R.string.profile_bindtext));
            }
            if (event.user.getIsBoundLiveapp()) {
                profilesBindLiveappItem.setEnabled(false);
                profilesBindQQItem.setEnabled(true);
                profilesBindWeChatItem.setEnabled(true);
                mBindWechat.setHintTextColor(r().getColor(R.color.textColor_blue));
                mBindQq.setHintTextColor(r().getColor(R.color.textColor_blue));
            }
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or crop leaves the avatar unchanged.
        if (Activity.RESULT_OK == resultCode) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_GALLERY:
                    // A gallery result is used only when it carries a data Uri.
                    if (data != null && data.getData() != null) {
                        startCrop(data.getData());
                    }
                    break;

                case REQUEST_CAMERA:
                    // The camera Uri is resolved through imagePickHelper, whose state survived any
                    // recreation. A null Uri skips cropping.
                    uri = ImageUtils.getCameraImageUri(q(), imagePickHelper, resultCode, data);
                    if (uri != null) {
                        startCrop(uri);
                    }
                    break;

                case REQUEST_CROP:
                    uri = ImageUtils.getCroppedImageUri(q(), imagePickHelper, resultCode, data);
                    if (uri != null) {
                        // The cropped Uri string is sent to the presenter and also posted for a
                        // local avatar refresh, so the image updates without waiting for a reload.
                        String imagePath = uri.toString();
                        EventTracker.track(q(), "user_info_update", "头像修改");
                        presenter.updateAvatar(imagePath);
                        mainHandler.post(new AvatarRefreshRunnable(this, imagePath));
                    }
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        // Requests a square crop: aspect 1:1, output 200 by 200.
        int width = 200, height = 200;
        Intent corpIntent = ImageUtils.createCropIntent(q(), uri, 1, 1, width, height);
        // If no activity can handle the crop intent, nothing is launched and no error is shown.
        if (corpIntent.resolveActivity(q().getPackageManager()) != null) {
            // This calls this class's a(Intent, int) override, which also registers the request
            // with imagePickHelper.
            a(corpIntent, REQUEST_CROP);
        }
    }

    private void showAvatarDialog() {
        View customView = q().getLayoutInflater().inflate(R.layout.layout_change_avatar, null, false);
        final AvatarSourceClickListener avatarClickListener = new AvatarSourceClickListener(this);
        customView.findViewById(R.id.chose_album).setOnClickListener(avatarClickListener);
        customView.findViewById(R.id.chose_camera).setOnClickListener(avatarClickListener);
        customView.findViewById(R.id.chose_cancel).setOnClickListener(avatarClickListener);

        // 0xFF000000 is opaque black in ARGB.
        dialog = ActionDialog.create(q()).setContentView(customView).setPosition(8).setTextColor(0xFF000000);
        dialog.show();
    }

    private void showInputDialog(String titleText,
                                 String content,
                                 String hintText,
                                 int maxCount,
                                 ActionDialog.DialogButtonListener callback, String rightText) {
        View customView = q().getLayoutInflater().inflate(R.layout.layout_input_userinfo, null, false);
        TextView title = (TextView) customView.findViewById(R.id.input_userinfo_title);

        inputEdit = (EditText) customView.findViewById(R.id.input_userinfo_edit);

        inputEdit.setHint(hintText);
        // The length filter is added only for a positive maxCount. For example, 20 for the
        // nickname and none for the phone.
        if (maxCount > 0) {
            inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(this, maxCount)});
        }
        inputEdit.setText(content);
        // Places the cursor after any prefilled text, or at 0 when content is empty.
        inputEdit.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
        //手机号
        boolean phone = q().getString(R.string.profile_phone).equals(titleText);
        inputEdit.setInputType(phone ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

        // Posting to inputEdit delays the keyboard request until the edit box is attached.
        inputEdit.post(new ShowKeyboardRunnable(this));

        title.setText(titleText);
        //设置对话框
        dialog = ActionDialog.create(q()).setContentView(customView).setTextColor(r().getColor(R.color.textColor_black))
                .setShowButtons(true).setCancelable(false).setButtonTexts("取消", TextUtils.isEmpty(rightText) ? "确认" : rightText).setOnButtonClickListener(callback);
        dialog.show();
    }

    @Override
    public void showLoading() {
        loadDialog = LoadDialog.show(q());
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onUpdateSuccess() {
        //个人信息设置成功
        //刷新
        refreshProfile();
        ToastUtils.show(LiveAppApplication.getInstance(), "修改成功");
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.show(LiveAppApplication.getInstance(), "修改失败");
    }
}
