/*
 * Screen that edits a scene's title, description, cover image and comment setting, then submits
 * them through PublishPresenter, either as a first publish or as a settings update chosen by the
 * EXTRA_TYPE extra. The static factories pack scene data into intent extras, and onCreate and
 * initViews read those extras back to fill the form. A publish tap validates the input, calls the
 * presenter and disables the button. showResult re-enables the button, and on success it posts
 * EventBus events and closes the screen.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.event.PageTypeChangedEvent;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.make.MakerPlaceholder;
import cn.norvevik.liveapp.make.StringHolder;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.widget.dialog.ImageChooserFragment;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.MyScene;

import com.mvp.AppCompatActivityView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class LiveAppPublishSettingActivity extends AppCompatActivityView<ActivityContextView, PublishPresenter> implements ActivityContextView{

    public final static String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    public final static String EXTRA_SHOW_COMMENT_KEY = "EXTRA_SHOW_COMMENT";
    public final static int MODE_PUBLISH = 0;
    public final static int MODE_SETTING = 1;
    /**
     * Holds MODE_PUBLISH or MODE_SETTING. It selects the labels, the progress text, the result
     * prompts and whether success opens the preview.
     */
    private int mode;

    @Bind(R.id.publishTitle)
    EditText publishTitle;
    @Bind(R.id.toolbarTitle)
    TextView title;
    @Bind(R.id.publishMessage)
    EditText publishMessage;
    @Bind(R.id.publishImage)
    ImageView publishImage;
    @Bind(R.id.publishText)
    TextView publishText;
    @Bind(R.id.publish)
    View publish;
    @Bind(R.id.commentLayout)
    View commentLayout;
    @Bind(R.id.commentSwitch)
    SwitchCompat commentSwitch;

    LoadingHUD loadingHud;
    /**
     * Cover image address taken from the "image" extra and passed unchanged to the publish
     * request.
     */
    String imageUrl;

    /**
     *
     * @param appId 发布的场景对应的模板的id
     * @param url 场景的地址
     * @param title 场景的标题
     * @param desc 场景描述
     * @param image 场景的图片
     * @param pageType 封页类型
     * @param showComment 是否支持评论
     */
    public static Intent createIntent(Context context, int appId, String url, String title, String desc,
                                      String image, int pageType,int FLAG,int showComment) {
        // FLAG is stored under EXTRA_TYPE_KEY and showComment under EXTRA_SHOW_COMMENT_KEY.
        // onCreate turns comments on only when showComment is 1.
        Intent intent = new Intent(context, LiveAppPublishSettingActivity.class);
        intent.putExtra("app_id", appId).
                putExtra("app_url", url).
                putExtra("title", title).
                putExtra("desc", desc).
                putExtra("image", image).
                putExtra("page_type", pageType).
                putExtra(EXTRA_TYPE_KEY,FLAG).
                putExtra(EXTRA_SHOW_COMMENT_KEY,showComment);
        return intent;
    }

    public static void startSetting(Context context , MyScene scene){
        // The scene's createBy value is passed in the pageType position, so it ends up under the
        // "page_type" extra.
        Intent intent = createIntent(context,scene.appId,scene.url,scene.title,scene.desc,scene.logo,scene.createBy,MODE_SETTING,scene.isShowComment);
        intent.setClass(context,LiveAppPublishSettingActivity.class);
        context.startActivity(intent);
    }

    public static void startPublish(Context context , MyScene scene){
        Intent intent = createIntent(context,scene.appId,scene.url,scene.title,scene.desc,scene.logo,scene.createBy,MODE_PUBLISH,scene.isShowComment);
        intent.setClass(context,LiveAppPublishSettingActivity.class);
        context.startActivity(intent);
    }

    public static Intent createSourceIntent(Context context, int appId, String url, String title, String desc,
                                      String image, int createBy,int FLAG) {
        // Unlike createIntent, this stores createBy under "create_source" and sets no page_type or
        // show-comment extra. onCreate therefore leaves the switch off, and showResult falls back
        // to page type 2.
        Intent intent = new Intent(context, LiveAppPublishSettingActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("app_url", url);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("image", image);
        intent.putExtra("create_source", createBy);
        intent.putExtra(EXTRA_TYPE_KEY,FLAG);
        return intent;
    }

    /**
     *
     * @param extras 传递参数的bundle对象
     * @param FLAG 标识符flag
     * @param showComment 是否评论
     * @return 返回值是一个intent对象
     */
    public static Intent createIntentFromBundle(Context context, Bundle extras, int FLAG, int showComment) {
        // The given extras are copied first, so the FLAG and showComment values put afterwards
        // replace any keys with the same name.
        Intent i = new Intent(context, LiveAppPublishSettingActivity.class);
        i.putExtras(extras).
                putExtra(EXTRA_TYPE_KEY,FLAG).
                putExtra(EXTRA_SHOW_COMMENT_KEY,showComment);
        return i;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_app_publish_setting);
        ButterKnife.bind(this);
        // A missing type extra means MODE_PUBLISH. The switch below starts checked only when its
        // extra equals 1, so an absent extra or any other value leaves it off.
        mode = getIntent().getIntExtra(EXTRA_TYPE_KEY,MODE_PUBLISH);
        commentSwitch.setChecked(getIntent().getIntExtra(EXTRA_SHOW_COMMENT_KEY,0) == 1);
        initViews();
    }

    private void initViews() {
        // The comment row stays hidden unless a stored scene is found for the current user and
        // this app_id and its sceneType is not 2.
        commentLayout.setVisibility(View.GONE);
        title.setText(mode == MODE_PUBLISH?getString(R.string.publish):getString(R.string.setting));
        publishText.setText(mode == MODE_PUBLISH ? getString(R.string.publish):getString(R.string.done));
        Bundle extras = getIntent().getExtras();
        MyScene scene = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(),extras.getInt("app_id",0));
        if (scene != null){
            if (scene.sceneType == 2){
                commentLayout.setVisibility(View.GONE);
            }else {
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
        // The default keeps defaultTitle non-null even when the key is missing or holds null, so
        // setSelection below can use its length.
        String defaultTitle = extras.getString("title", "");
        String defaultDesc = extras.getString("desc");
        imageUrl = extras.getString("image");
        publishTitle.setText(defaultTitle);
        //Selection:设置光标位置
        publishTitle.setSelection(defaultTitle.length());
        publishMessage.setHint("这一刻想跟大家说...");
        publishMessage.setText(defaultDesc);
        // No image load starts when the address is null or empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, publishImage, ImageOptions.getDefaultOptions());
        }
    }

    @Override
    protected PublishPresenter createPresenter(ActivityContextView activityContextView) {
        return new PublishPresenter();
    }

    @OnClick(R.id.publish)
    public void onPublishButtonClick() {
        // The checks run in order, network first and then a non-empty title. Either failure shows
        // a prompt and returns before the presenter is called.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            PromptView.showDefaultPrompt(this, "网络不顺畅，请稍候再试");
            return;
        }
        if (TextUtils.isEmpty(publishTitle.getText())) {
            PromptView.showDefaultPrompt(this, "标题不能为空");
            return;
        }
        // app_id falls back to 0 when absent, the fifth argument is always 1, and the switch state
        // is sent as 1 or 0.
        getPresenter().publish(getIntent().getIntExtra("app_id", 0), publishTitle.getText().toString(), publishMessage.getText().toString(), imageUrl,1,commentSwitch.isChecked() ? 1 : 0);
        // The button stays disabled until showResult re-enables it, which blocks repeat
        // submissions while a request is pending.
        publish.setEnabled(false);
    }

    @OnClick(R.id.publishImage)
    public void changePushImage() {
        // The chooser's result goes to a callback that receives this activity.
        ImageChooserFragment imageChooserFragment = ImageChooserFragment.show(getSupportFragmentManager(), true);
        imageChooserFragment.setCallback(new PublishImageChooserCallback(this),1);
    }

    @OnClick(R.id.toolbarBack)
    public void onBackButtonClick(){
        finish();
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void hideProgress() {
        showLoadingHud(mode == MODE_PUBLISH?getString(R.string.publishing):getString(R.string.scene_set_update));
    }

    /**
     * Success first posts the scene-setting selection. In publish mode it then posts an
     * empty-action selection and opens the preview. After that it posts the page-type change
     * (page_type defaults to 2), the returned url wrapped in StringHolder and a MakerPlaceholder,
     * then finishes. Failure keeps the screen open with the button re-enabled so the user can
     * retry.
     */
    @Override public void showResult(boolean result, String url, String message) {
        hideLoadingHud();
        publish.setEnabled(true);
        if (result) {
            PromptView.showDefaultPrompt(this,mode == MODE_PUBLISH?"发布成功":"设置成功");
            // The scene is looked up again by user and app_id and sent with the selection events,
            // and a null result is passed on as is.
            MyScene scene = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(),getIntent().getIntExtra("app_id",0));
            EventBus.getDefault().post(new AppSelectEvent(true, new SceneSettingAction(), scene));
            if (mode == MODE_PUBLISH) {
                EventBus.getDefault().post(new AppSelectEvent(true, new EmptyAction(), scene));
                startActivity(PreviewActivity.createAppIntent(this, getIntent().getIntExtra("app_id", 0), 4));
            }
            EventBus.getDefault().post(new PageTypeChangedEvent(getIntent().getIntExtra("app_id",0), true, getIntent().getIntExtra("page_type", 2)));
            EventBus.getDefault().post(new StringHolder(url));
            EventBus.getDefault().post(new MakerPlaceholder());
            finish();
        } else {
            PromptView.showDefaultPrompt(this, mode == MODE_PUBLISH?"发布失败":"设置失败");
        }
    }

    private void showLoadingHud(String text) {
        // The HUD is attached to the activity's content root so it covers the whole layout.
        loadingHud = LoadingHUD.show(this, (ViewGroup) findViewById(android.R.id.content), text);
    }

    private void hideLoadingHud() {
        // The null check handles a result that arrives before any HUD was shown.
        if (loadingHud != null) {
            loadingHud.dismiss();
        }
    }
}
