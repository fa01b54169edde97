/*
 * Shows an editable share card (title, message, cover image) and sends it to one of four social
 * targets through SharePresenter, in one of three modes read from the fragment arguments. In
 * MODE_PREVIEW a target button shares at once; in MODE_PUBLISH the buttons act as a single-choice
 * selector that shareSelected later dispatches; in MODE_SAVE a target button or the save button
 * first publishes through the presenter, and showMessage then either finishes the activity or
 * shares the returned link to the tagged target. ButterKnife fills the view fields in
 * onCreateView, and attachPresenter loads the arguments into those views, so it must run after
 * they are bound. The fields type, url, imageUrl and saving, plus the buttons' selected state and
 * tags, carry state between the click handlers and the presenter callbacks.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.SceneEvent;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.share.SharePresenter;
import cn.norvevik.liveapp.ui.widget.dialog.ImageChooserFragment;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

/**
 * The SettingsView callbacks are how the presenter reports back: hideEmpty opens a loading
 * overlay, showMessage handles the publish result, showError plays the banner, showProgress shows
 * a toast, and dismissProgress and showEmpty run the listener.
 */
public class ShareFragment extends FragmentView<SettingsView, SharePresenter>  implements SettingsView, ImageChooserFragment.ImageChooserCallback{


    /**
     * Run by dismissProgress and showEmpty; on each successful publish showMessage installs one
     * that repeats its save-or-share step.
     */
    public interface ShareListener {
        public void onShared();
    }
    /**
     * Cached instance returned by createPresenter; the share helpers call this field directly,
     * while the click handlers go through getPresenter().
     */
    private SharePresenter  presenter;
    /**
     * Stored under TYPE_KEY and passed by SharedActivity as shareType; 0 (preview) is also what a
     * missing type argument reads as, because Bundle.getInt returns 0.
     */
    public interface ShareMode {
        int MODE_PREVIEW = 0;
        int MODE_PUBLISH = 1;
        int MODE_SAVE = 2;
    }
    private final int initialType = ShareMode.MODE_PUBLISH;

@Bind(R.id.save)
ImageView save;
    @Bind(R.id.share_background)
    ImageView share_background;
    @Bind(R.id.sharedwarmdialog)
    TextView sharedwarmdialog;

    @Bind(R.id.close_button)
    ImageButton close_dialog;
    @Bind(R.id.friend_weixin_shared)
    ImageView friend_weixin_shared;
    @Bind(R.id.qq_shared)
    ImageView qq_shared;
    @Bind(R.id.weibo_shared)
    ImageView weibo_shared;
    @Bind(R.id.weixin_shared)
    ImageView weixin_shared;
     @Bind(R.id.sharefragment_title)
    TextView sharefragment_title;
    @Bind(R.id.changePubliser)
    TextView changePubliser;
    @Bind(R.id.Pushtitle)
    EditText pushtitle;
    @Bind(R.id.PushMessage)
    EditText pushMessage;
    @Bind(R.id.PushImage)
    ImageView pushImage;
    @Bind(R.id.shared_publish)
    Button shared_publish;

    /**
     * Argument keys written by the three factories and read back by loadArguments, except
     * APP_ID_KEY, which only getAppId reads.
     */
    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String IMAGE_KEY = "image";
    private static final String URL_KEY = "url";
    private static final String APP_ID_KEY = "app_id";
    private static final String TYPE_KEY = "type";

    private ShareListener listener;
    private String title;
    private String message;
    private String imageUrl;
    private String url;
    /**
     * Mode copied from the arguments in loadArguments; every target handler and hideEmpty branch
     * on it, so it is 0 until attachPresenter has run.
     */
    int type;
      /**
       * Set by hideEmpty in publish and save modes; showMessage dismisses it and clears it before
       * handling the result.
       */
      private LoadingHUD loadingHud;

    /**
     * Put in the message box when the message argument is null or empty.
     */
    private static final String DEFAULT_MESSAGE = "场景秀 - Show出你的故事";
    private Context context;

    public ShareFragment() {
    }

    /**
     * Builds a fragment with no image and no app id, so getImage returns null, getShareImage falls
     * back to the app logo and getAppId returns 0.
     */
    public static ShareFragment newInstance(String title, String message, String url, int type) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(URL_KEY, url);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus IMAGE_KEY; the app id stays absent and reads as 0.
     */
    public static ShareFragment newInstanceWithImage(String title, String message, String image, String url, int type) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(IMAGE_KEY, image);
        args.putString(URL_KEY, url);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used by SharedActivity in the non-preview modes; appId reaches publishArticle through
     * getAppId.
     */
    public static ShareFragment newInstanceWithAppId(String title, String message, String image, String url, int appId, int type) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(IMAGE_KEY, image);
        args.putString(URL_KEY, url);
        args.putInt(APP_ID_KEY, appId);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Replaces any earlier listener; showMessage overwrites it on every successful publish.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same instance on repeated calls. The share helpers use presenter directly, so
     * it must exist before any share call.
     */
    @Override
    protected SharePresenter createPresenter(SettingsView view) {

        if (presenter ==null)
        {
            presenter = new SharePresenter();
        }
 return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only if there's a "content_container" exist in the view hierarchy
        // Compute its height after layout
        final View contentContainer = view.findViewById(R.id.content_container);

        if (contentContainer != null) {
            contentContainer.post(new Runnable() {
                @Override
                public void run() {
                    int textWidth = contentContainer.getWidth();
                    ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                    // Makes the container square once it is measured: a width of 720 px sets the
                    // height to 720 px.
                    params.height = textWidth;
                    contentContainer.setLayoutParams(params);
                    contentContainer.requestLayout();
                }
            });
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        // Fills every bound view field and click listener; loadArguments and all handlers depend
        // on this having run.
        ButterKnife.bind(this, view);
        context=getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields, so nothing that touches a view may run after this.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent lifecycleEvent) {
        // super runs first so the presenter exists; loadArguments must come before the mode check
        // because it is what sets type.
        super.attachPresenter(lifecycleEvent);
        loadArguments();
        checkShareStatus();
        clearSelections();
        // In publish mode the first installed target, checked in the order weixin_shared,
        // weibo_shared, qq_shared, starts selected so shareSelected has a default; if none is
        // installed nothing is selected and shareSelected returns false.
        if (type == ShareMode.MODE_PUBLISH) {
            clearSelections();
            if (ShareUtils.getInstance().isWeChatInstalled())
            {
                weixin_shared.setSelected(true);

            }
            else if (ShareUtils.getInstance().isWeiboInstalled())
            {
                weibo_shared.setSelected(true);

            }
            else if (ShareUtils.getInstance().isQQInstalled())
            {
                qq_shared.setSelected(true);

            }
            close_dialog.setVisibility(View.GONE);
        }
    }



    /**
     * Copies the arguments into fields and views. getArguments must be non-null, which each
     * factory ensures; a missing type reads as 0, MODE_PREVIEW, and missing strings as null.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        title = args.getString(TITLE_KEY);
        message = args.getString(MESSAGE_KEY);
        url = args.getString(URL_KEY);
        type = args.getInt(TYPE_KEY);
        imageUrl = args.getString(IMAGE_KEY);

        pushtitle.setText(title);
        if(!TextUtils.isEmpty(message)) {
            pushMessage.setText(message);
        } else {
            pushMessage.setText(DEFAULT_MESSAGE);
        }
        // Without an image argument the image view is left as the layout set it.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, pushImage, ImageOptions.defaultOptions());
        }

        // Preview only shares, so the publish button and publisher label are hidden and the image
        // cannot be tapped; publish and save make the image tappable and drop focus from both text
        // boxes.
        if (type == ShareMode.MODE_PREVIEW) {
            shared_publish.setVisibility(View.GONE);
            pushImage.setClickable(false);
            changePubliser.setVisibility(View.GONE);
        } else if(type == ShareMode.MODE_PUBLISH || type == ShareMode.MODE_SAVE) {
            pushtitle.clearFocus();
            pushMessage.clearFocus();
            pushImage.setFocusable(true);
            pushImage.setClickable(true);
            clearSelections();
        }

        // Publish mode hides the fragment title, and the save button appears only in MODE_SAVE,
        // where it drives the saving path of showMessage.
        if (type == ShareMode.MODE_PUBLISH) {
            sharefragment_title.setVisibility(View.GONE);
        }
        save.setVisibility(type==ShareMode.MODE_SAVE ? View.VISIBLE : View.GONE);
        // Cursors start hidden; a tap on a text box turns its cursor on through pushtitle or
        // pushmesage.
        pushtitle.setCursorVisible(false);
        pushMessage.setCursorVisible(false);

        // Wraps the drawable id in ImageLoader's drawable scheme so the fixed background loads
        // through ImageLoader with backgroundOptions.
        String resId = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.share_bg));
        ImageLoader.getInstance().displayImage(resId, share_background, ImageOptions.backgroundOptions());
    }

    /**
     * Returns the current, possibly edited, text rather than the title argument; the share helpers
     * read the views the same way.
     */
    public String getTitleText() {
        return pushtitle.getText().toString();
    }

    public String getMessageText() {
        return pushMessage.getText().toString();
    }

    /**
     * The argument image or the one last picked in onImageChosen; may be null.
     */
    public String getImage() {
        return imageUrl;
    }

    /**
     * Runs the listener; after a successful publish that is the one set by showMessage, so the
     * save-or-share step runs again.
     */
    @Override
    public void dismissProgress() {
        if (listener != null) {
            listener.onShared();
        }

    }

    /**
     * Same effect as dismissProgress.
     */
    @Override
    public void showEmpty() {
        if (listener != null) {
            listener.onShared();
        }
    }

    @OnClick(R.id.close_button)
    public void close_dialog() {
        getActivity().finish();
    }

    /**
     * Every target handler has this shape: a missing app gives a toast; otherwise publish mode
     * toggles this button as the only selection, save mode tags it and publishes, and preview
     * shares at once with type passed on.
     */
    @OnClick(R.id.qq_shared)
    public void qq_shared() {
        if(ShareUtils.getInstance().isQQInstalled()){
            if (type == ShareMode.MODE_PUBLISH) {
                // The old state is read before clearing: tapping a selected button leaves all four
                // unselected, tapping an unselected one leaves only it selected.
                boolean selected = qq_shared.isSelected();
                clearSelections();
                qq_shared.setSelected(!selected);
            } else if (type == ShareMode.MODE_SAVE) {
                // Clearing first leaves exactly one button holding SHARE_TAG, which showMessage
                // looks up once the publish returns.
                clearTags();
                qq_shared.setTag(SHARE_TAG);
                getPresenter().publishArticle(getAppId(), getTitleText(), getMessageText(), getImage());
            } else {
                shareQq(type);
            }
        }
        else {
            ToastUtils.showToast(getActivity(), getString(R.string.prompt_qq_uninstalled));
        }


    }

    /**
     * Set by the save button. On success showMessage finishes the activity instead of sharing and
     * resets the flag. On failure the flag is reset as well.
     */
    boolean saving;
    private static final String SHARE_TAG = "share";

    /**
     * Publishes without tagging a button; with saving true, hideEmpty picks the saving label and
     * showMessage finishes the activity instead of sharing.
     */
    @OnClick(R.id.save)
    public void onSaveClick() {
        saving = true;
        getPresenter().publishArticle(getAppId(), getTitleText(), getMessageText(), getImage());
    }

    /**
     * Sends the edited title and message, the current url and the image from getShareImage, with
     * type passed through as given; it uses the presenter field, so createPresenter must have run.
     */
    public void shareQq(int type) {
        presenter.shareToQQ(getActivity(), pushtitle.getText().toString(),
                pushMessage.getText().toString(), url, type,getShareImage());
    }

    private UMImage getShareImage() {
        String shareImageUrl = imageUrl;
        if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("file://")) {
            // replaceAll takes a regex, but this pattern has no special characters, so every
            // occurrence is removed literally.
            shareImageUrl = shareImageUrl.replaceAll("file://", "");
        }
        UMImage image = !TextUtils.isEmpty(shareImageUrl) ? new UMImage(getActivity(), shareImageUrl)
                : new UMImage(getActivity(), R.drawable.app_shared_logo);
        return image;
    }

    /**
     * 0 when the fragment was built without an app id, as newInstance and newInstanceWithImage
     * build it.
     */
    private int getAppId() {
        return getArguments().getInt(APP_ID_KEY, 0);
    }
    @OnClick(R.id.weibo_shared)
    public void weibo_shared() {
        if(ShareUtils.getInstance().isWeiboInstalled()) {
            if (type == ShareMode.MODE_PUBLISH) {
                boolean selected = weibo_shared.isSelected();
                clearSelections();
                weibo_shared.setSelected(!selected);
            } else if (type == ShareMode.MODE_SAVE) {
                clearTags();
                weibo_shared.setTag(SHARE_TAG);
                getPresenter().publishArticle(getAppId(), getTitleText(), getMessageText(), getImage());
            } else {
                shareWeibo(type);
            }
        }
        else {
            ToastUtils.showToast(getActivity(), getString(R.string.sina_uninstalled));
        }

    }

    public void shareWeibo(int type) {
        presenter.shareToSina(getActivity(), pushtitle.getText().toString(),
                pushMessage.getText().toString(), url, type,getShareImage());
    }

    @OnClick(R.id.friend_weixin_shared)
    public void friend_weixin_shared() {
        if(ShareUtils.getInstance().isWeChatInstalled()) {
            if (type == ShareMode.MODE_PUBLISH) {
                boolean selected = friend_weixin_shared.isSelected();
                clearSelections();
                friend_weixin_shared.setSelected(!selected);
            } else if (type == ShareMode.MODE_SAVE) {
                clearTags();
                friend_weixin_shared.setTag(SHARE_TAG);
                getPresenter().publishArticle(getAppId(), getTitleText(), getMessageText(), getImage());
            } else {
                shareWeixinFriends(type);
            }
        }
        else {
            ToastUtils.showToast(getActivity(), getString(R.string.prompt_wechat_uninstalled));
        }
    }

    @OnClick(R.id.Pushtitle)
    public void pushtitle() {


        // Shows the cursor while the box is not selected and hides it when it is; this class never
        // marks the box selected, so a tap shows the cursor.
        if (!pushtitle.isSelected()) {

            pushtitle.setCursorVisible(true);
        } else {
            pushtitle.setCursorVisible(false);


        }


    }
    @OnClick(R.id.PushMessage)
    public void pushmesage() {


        // Same cursor rule as pushtitle, for the message box.
        if (!pushMessage.isSelected()) {

            pushMessage.setCursorVisible(true);
        } else {
            pushMessage.setCursorVisible(false);


        }


    }


    @OnClick(R.id.weixin_shared)
    public void weixin_shared() {
        if(ShareUtils.getInstance().isWeChatInstalled()) {
            if (type == ShareMode.MODE_PUBLISH) {
                boolean selected = weixin_shared.isSelected();
                clearSelections();
                weixin_shared.setSelected(!selected);
            } else if (type == ShareMode.MODE_SAVE) {
                clearTags();
                weixin_shared.setTag(SHARE_TAG);
                getPresenter().publishArticle(getAppId(), getTitleText(), getMessageText(), getImage());
            } else {
                shareWeixin(type);
            }
        }
        else
        {
            ToastUtils.showToast(getActivity(), getString(R.string.prompt_wechat_uninstalled));
        }
    }

    public void shareWeixinFriends(int shareTo) {
        presenter.shareToWeixinCircle(getActivity(), pushtitle.getText().toString(),
                pushMessage.getText().toString(), url, shareTo,getShareImage());
    }

    public void shareWeixin(int shareTo) {
        presenter.shareToWeixin(getActivity(), pushtitle.getText().toString(),
                pushMessage.getText().toString(), url, shareTo,getShareImage());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Publish-mode dispatch: shares to the first selected button in the order
     * friend_weixin_shared, weixin_shared, weibo_shared, qq_shared and returns true, or returns
     * false when none is selected. With at most one selected, as the handlers and attachPresenter
     * leave it, the order does not change the result.
     */
    public boolean shareSelected() {
        if (friend_weixin_shared.isSelected()) {
            shareWeixinFriends(ShareMode.MODE_PUBLISH);
            return true;
        } else if (weixin_shared.isSelected()) {
            shareWeixin(ShareMode.MODE_PUBLISH);
            return true;
        } else if (weibo_shared.isSelected()) {
            shareWeibo(ShareMode.MODE_PUBLISH);
            return true;
        } else if (qq_shared.isSelected()) {
            shareQq(ShareMode.MODE_PUBLISH);
            return true;
        }

        return false;
    }

    @OnClick(R.id.PushImage)
    public void changePushImage()
    {
        // Opens the chooser with request code 1 and this fragment as target; a pick comes back
        // through onImageChosen.
        ImageChooserFragment.newInstance(getFragmentManager(), true).show((Fragment) this, 1);
    }

    public void checkShareStatus() {
        if (!ShareUtils.getInstance().isWeChatInstalled()) {
        }
        if (!ShareUtils.getInstance().isWeChatInstalled()) {
        }
        if (!ShareUtils.getInstance().isQQInstalled()) {
        }
        if (!ShareUtils.getInstance().isWeiboInstalled()) {
        }
    }

    /**
     * Selected state is the publish-mode choice that shareSelected reads.
     */
    private void clearSelections() {
        qq_shared.setSelected(false);
        weibo_shared.setSelected(false);
        friend_weixin_shared.setSelected(false);
        weixin_shared.setSelected(false);
    }

    private void selectAll() {
        qq_shared.setSelected(true);
        weibo_shared.setSelected(true);
        friend_weixin_shared.setSelected(true);
        weixin_shared.setSelected(true);
    }

    /**
     * Empty tags keep getTag() non-null for the equals checks in showMessage; only the button
     * tagged right after this matches SHARE_TAG.
     */
    private void clearTags() {
        qq_shared.setTag("");
        weibo_shared.setTag("");
        friend_weixin_shared.setTag("");
        weixin_shared.setTag("");
    }
    @Override
    public void showError() {
        // Shows the shared_success text, slides the banner in with app_down_exit, and after 1500
        // ms runs app_up_exit and hides it.
        sharedwarmdialog.setText(getString(R.string.shared_success));
        Animation down_exit = AnimationUtils.loadAnimation(getActivity(), R.anim.app_down_exit);
        final Animation up_exit = AnimationUtils.loadAnimation(getActivity(), R.anim.app_up_exit);

        sharedwarmdialog.setVisibility(View.VISIBLE);
        sharedwarmdialog.startAnimation(down_exit);

        final TextView banner = sharedwarmdialog;
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.startAnimation(up_exit);
                banner.setVisibility(View.GONE);
            }
        }, 1500);

    }

    @Override
    public void hideEmpty() {
        // Opens the loading overlay over the fragment's own view; preview gets none. In save mode
        // the label follows saving, so the save button and a tagged share show different text.
        if(type == ShareMode.MODE_PUBLISH) {
            loadingHud = LoadingHUD.show(getActivity(), (ViewGroup) getView(), "正在发布");
        } else if(type == ShareMode.MODE_SAVE) {
            loadingHud = LoadingHUD.show(getActivity(), (ViewGroup) getView(), saving ? "正在保存": "正在分享");
        }
    }

    @Override
    public void showProgress() {

        ToastUtils.showToast(getActivity(),"分享成功！！");
    }

    /**
     * Handles the publish result after closing the overlay from hideEmpty. On success an event
     * goes to the default EventBus, data becomes url so the following share sends it as the link,
     * and then either the save finishes the activity or the tagged button picks the target; the
     * same step is stored as the listener.
     */
    @Override
    public void showMessage(boolean success, String data) {
        if (loadingHud != null) {
            loadingHud.dismiss();
            loadingHud = null;
        }
        if (success) {
            EventBus.getDefault().post(new SceneEvent(true, 2));

            url = data;
            // The listener reads saving and the tags when it runs, not now; once the branch below
            // has reset saving, it goes to the tag lookup.
            setListener(new ShareFragment.ShareListener() {
                @Override
                public void onShared() {
                    if (saving) {
                        ToastUtils.showToast(getActivity(),  "保存成功！！");
                        getActivity().finish();
                        saving = false;
                    } else {
                        if (qq_shared.getTag().equals(SHARE_TAG)) {
                            shareQq(ShareMode.MODE_SAVE);
                        } else if (weibo_shared.getTag().equals(SHARE_TAG)) {
                            shareWeibo(ShareMode.MODE_SAVE);
                        } else if (friend_weixin_shared.getTag().equals(SHARE_TAG)) {
                            shareWeixinFriends(ShareMode.MODE_SAVE);
                        } else if (weixin_shared.getTag().equals(SHARE_TAG)) {
                            shareWeixin(ShareMode.MODE_SAVE);
                        }
                    }
                }
            });

            // saving takes precedence over any tag: after the save button the activity finishes
            // even if a share button was tagged earlier.
            if (saving) {
                ToastUtils.showToast(getActivity(), "保存成功！！");
                getActivity().finish();
                saving = false;
            } else {
                // Share to the platform whose button was tagged before publishing
                if (qq_shared.getTag().equals(SHARE_TAG)) {
                    // These shares pass MODE_SAVE as the mode, unlike shareSelected, which passes
                    // MODE_PUBLISH.
                    shareQq(ShareMode.MODE_SAVE);
                } else if (weibo_shared.getTag().equals(SHARE_TAG)) {
                    shareWeibo(ShareMode.MODE_SAVE);
                } else if (friend_weixin_shared.getTag().equals(SHARE_TAG)) {
                    shareWeixinFriends(ShareMode.MODE_SAVE);
                } else if (weixin_shared.getTag().equals(SHARE_TAG)) {
                    shareWeixin(ShareMode.MODE_SAVE);
                }
            }
        } else {
            // The failure label also follows saving, and the flag is reset afterwards.
            ToastUtils.showToast(getActivity(),saving ? "保存失败": "发布失败");
            saving = false;
        }

    }

    @Override
    public void onImageChosen(int requestCode, @Nullable Uri image) {
        // A null uri clears imageUrl, so getImage returns null and getShareImage falls back to the
        // logo; requestCode is not checked.
        imageUrl = image != null ? image.toString() : null;
        ImageLoader.getInstance().displayImage(imageUrl, pushImage, ImageOptions.defaultOptions());
    }

    /**
     * Leaves the current image as it is.
     */
    @Override
    public void onImageCancelled(int requestCode) {

    }
}
