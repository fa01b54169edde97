/*
 * Hosts the story editor. After the first layout it measures the screen, sizes a ViewPager of
 * scene pages to a fixed aspect ratio, and builds each page's layers into SceneLayoutGroup views
 * from the Story model. Tool panes (menu, text, image, scene, input) report edits through listener
 * inner classes, which find the checked layer on the current page, apply changes to it and lift
 * the scene when a pane would cover it. The Story in model is the shared state: loadScenes or
 * saved state fills it, page add, move and remove change model.pages and then notify the adapter,
 * and save, generation and thumbnails read from it. Results from other activities wait by
 * reposting until model exists, and presenter callbacks drive the loading overlay and what happens
 * after saving.
 */
package cn.norvevik.liveapp.make;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.CrashHandler;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.make.font.FontHelper;
import cn.norvevik.liveapp.make.image.FilterProcessor;
import cn.norvevik.liveapp.make.image.IconProcessor;
import cn.norvevik.liveapp.make.image.ImageCache;
import cn.norvevik.liveapp.make.layer.BackSceneLayout;
import cn.norvevik.liveapp.make.layer.BaseImageSceneLayout;
import cn.norvevik.liveapp.make.layer.ButtonSceneLayout;
import cn.norvevik.liveapp.make.layer.FormSceneLayout;
import cn.norvevik.liveapp.make.layer.ImageSceneLayout;
import cn.norvevik.liveapp.make.layer.InputMethodLayout;
import cn.norvevik.liveapp.make.layer.LiveLayout;
import cn.norvevik.liveapp.make.layer.MaskSceneLayout;
import cn.norvevik.liveapp.make.layer.SceneLayout;
import cn.norvevik.liveapp.make.layer.SceneLayoutGroup;
import cn.norvevik.liveapp.make.layer.TextSceneLayout;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.layout.BackgroundImageItem;
import cn.norvevik.liveapp.make.layout.ButtonElement;
import cn.norvevik.liveapp.make.layout.FormElement;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.layout.ImageItem;
import cn.norvevik.liveapp.make.layout.Layer;
import cn.norvevik.liveapp.make.layout.Page;
import cn.norvevik.liveapp.make.layout.Story;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.liveapp.make.music.SelectMusicActivity;
import cn.norvevik.liveapp.make.templatepage.AddFormActivity;
import cn.norvevik.liveapp.make.templatepage.AddTemplatePageActivity;
import cn.norvevik.liveapp.make.tool.ImageToolLayout;
import cn.norvevik.liveapp.make.tool.InputToolLayout;
import cn.norvevik.liveapp.make.tool.MenuToolLayout;
import cn.norvevik.liveapp.make.tool.PaneListener;
import cn.norvevik.liveapp.make.tool.SceneToolLayout;
import cn.norvevik.liveapp.make.tool.TextToolLayout;
import cn.norvevik.liveapp.make.tool.ToolPane;
import cn.norvevik.liveapp.make.widget.BackDialog;
import cn.norvevik.liveapp.make.widget.CirclePageIndicator;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.make.widget.SelectImageMenuPanel;
import cn.norvevik.liveapp.network.response.UploadImageResponse;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.mvp.AppCompatActivityView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.f;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MakerView so the presenter made in createPresenter can call back the loading,
 * message, upload and share methods below.
 */
public class MakerActivity extends AppCompatActivityView<MakerView, MakerPresenter> implements MakerView {
	/**
	 * Filled by the generated ViewBinder during ButterKnife.bind in onCreate; all seven are null
	 * before that call.
	 */
	@Bind(R.id.input_layout) InputMethodLayout mInputMethodLayout;
	@Bind(R.id.menu_tools) MenuToolLayout mMenuToolLayout;
	@Bind(R.id.text_tools) TextToolLayout mTextToolLayout;
	@Bind(R.id.image_tools) ImageToolLayout mImageToolLayout;
	@Bind(R.id.scene_tools) SceneToolLayout mSceneToolLayout;
	@Bind(R.id.back) View mBackButton;
	@Bind(R.id.music) ImageView music;
	
	/**
	 * viewPager, pageIndicator and liveLayout are created in code by setupViewPager rather than
	 * bound from the layout, so they stay null until LayoutMeasureTask runs after the first layout
	 * pass.
	 */
	ViewPager viewPager;
    /**
     * Non-null exactly while a loading overlay is shown, because showLoading sets it and
     * dismissLoading clears it; onBackPressed ignores the back key in that state.
     */
    LoadingHUD loadingHud;
    ScenePagerAdapter pagerAdapter;

    CirclePageIndicator pageIndicator;
    PopupWindow saveMenu;

    LiveLayout liveLayout;
    /**
     * Created lazily by getInputToolLayout the first time a form or button layer asks for text
     * entry.
     */
    InputToolLayout inputToolLayout;

    @Override
    protected MakerPresenter createPresenter(MakerView view) {
        return new MakerPresenter();
    }

    /**
     * Intent extra keys; the scene page and music keys are read from the results that come back
     * from the page and music pickers.
     */
    public static final String EXTRA_LIVE_DATA = "extra_live_data";
    public static final String EXTRA_DRAFT_ID = "extra_draft_id";
    public static final String EXTRA_APP_ID = "extra_app_id";
    public static final String EXTRA_RECREATED = "extra_recreated";
    public static final String EXTRA_OPERATE = "extra_operate";
    public static final String EXTRA_SCENE_PAGE_DATA = "extra_scene_page_data";
    public static final String EXTRA_MUSIC_NAME = "extra_music_name";
    public static final String EXTRA_MUSIC_URL = "extra_music_url";

    /**
     * Request codes for image results; OPERATE_SI_IMAGE is not a request code but the
     * EXTRA_OPERATE value that onNewIntent checks.
     */
    private static final int REQUEST_SELECT_IMAGE = 1001;
    private static final int REQUEST_SI_IMAGE = 1002;
    private static final int REQUEST_SELECT_IMAGE_ALT = 1003;
    private static final int OPERATE_SI_IMAGE = 2001;

	/**
	 * REQUEST_ADD_PAGE is used for both the template page picker and the form picker, so both
	 * results are inserted by onScenePageAdded.
	 */
	public static final int REQUEST_ADD_PAGE = 12;
    public static final int REQUEST_SELECT_MUSIC = 13;
    /**
     * The overloads chain down to buildIntent, where draft id -1 is the no-draft value tested in
     * loadScenes and app id 0 is the no-app value.
     */
    public static Intent createIntentForData(String liveData) {
		return createIntentForDraft(liveData, -1L);
	}
	
	public static Intent createIntentForDraft(String liveData, long draftId) {
		return createIntentForApp(liveData, draftId, 0);
	}
	
	public static Intent createIntentForApp(String liveData, long draftId, int appId) {
		return buildIntent(liveData, draftId, appId, false);
	}
	
	/**
	 * The intent has no target component, so the caller must set one. recreated true makes
	 * loadScenes decode extras and skip the page picker, even when the data is empty.
	 */
	public static Intent buildIntent(String liveData, long draftId, int appId, boolean recreated) {
		Intent liveIntent = new Intent();
		liveIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		liveIntent.putExtra(EXTRA_LIVE_DATA, liveData);
		liveIntent.putExtra(EXTRA_DRAFT_ID, draftId);
		liveIntent.putExtra(EXTRA_APP_ID, appId);
		liveIntent.putExtra(EXTRA_RECREATED, recreated);
		return liveIntent;
	}
	
	public static void start(Context context, String data) {
		startWithDraft(context, data, -1L, 0);
	}
	
	/**
	 * Unlike buildIntent this never sets EXTRA_RECREATED, so loadScenes reads it as false.
	 */
	public static void startWithDraft(Context context, String data, long draftId, int appId) {
		Intent liveIntent = new Intent(context, MakerActivity.class);
		liveIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		liveIntent.putExtra(EXTRA_LIVE_DATA, data);
		liveIntent.putExtra(EXTRA_DRAFT_ID, draftId);
		liveIntent.putExtra(EXTRA_APP_ID, appId);
		context.startActivity(liveIntent);
	}

    /**
     * SINGLE_TOP and CLEAR_TOP are set here. The operate extra makes onNewIntent pass the path to
     * onImageSelected instead of reloading the scenes.
     */
    public static void startForImage(Context context, String path) {
        Intent liveIntent = new Intent(context, MakerActivity.class);
        liveIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        liveIntent.putExtra("si_image", path);
        liveIntent.putExtra(EXTRA_OPERATE, OPERATE_SI_IMAGE);
        context.startActivity(liveIntent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
        setContentView(R.layout.activity_maker);
        ButterKnife.bind(this);

        // MusicLoadTask is posted only on a fresh start, not on recreation from saved state;
        // posting to the view runs it after the view is attached.
        if (savedInstanceState == null) {
            music.post(new MusicLoadTask(this));
        }

        // Fixed pixel sizes reserved below the scene: a 24 dp page indicator strip and a 56 dp
        // toolbar. At density 3 these are 72 and 168 px.
        density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (24 * density);
        toolbarHeight = (int) (56 * density);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mMenuToolLayout.setMenuToolLayoutListener(new MenuToolListener());
        mTextToolLayout.setTextToolLayoutListener(new TextToolListener());
        mImageToolLayout.setImageToolLayoutListener(new ImageToolListener());
        mSceneToolLayout.setSceneToolLayoutListener(new SceneToolListener());

        // Scene sizing needs the input layout's measured height, which exists only after layout,
        // so measuring and the first scene load run from a post.
        mInputMethodLayout.post(new LayoutMeasureTask(this, savedInstanceState));
        mInputMethodLayout.setInputMethodListener(new MakerInputMethodListener(this));

        // Registration enables the onEventMainThread handlers: ToggleEvent after login,
        // StringHolder for the logo and MakerPlaceholder to close.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        CrashHandler.getInstance().persistLiveState();
        outState.putLong("draft_id", draftId);
        outState.putInt("app_id", appId);

        // encodeExtras runs before toJson so the saved JSON carries the extras that
        // LayoutMeasureTask restores with decodeExtras.
        try {
            if(model != null) {
                model.encodeExtras();
                outState.putString("json_data", model.toJson().toString());
            }
            // viewPager is still null if state is saved before the first layout task has run.
            if (viewPager != null) {
                outState.putInt("current_item", viewPager.getCurrentItem());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The crash handler's live story is cleared here; LayoutMeasureTask calls startLive again
        // once the saved JSON has been parsed.
        CrashHandler.getInstance().resetLive();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.warn("onTrimMemory:" + level);
        // The image loader's memory cache is dropped at every trim level before the call is passed
        // on.
        ImageLoader.getInstance().clearMemoryCache();

        super.onTrimMemory(level);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a save or generation is showing the loading overlay.
        if (loadingHud != null) return;

        // With at least one page, back opens BackDialog with a BackDialogListener instead of
        // closing; an empty story closes at once.
        if (model != null && model.pages.size() != 0) {
            BackDialog.showBackDialog(getSupportFragmentManager())
                .setCallback(new BackDialogListener(this));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With an app id, the story goes to generation and the editor stays open. Without one, the
     * thumbnail is published and the editor either closes or loads the intent kept by
     * showRecreateDialogIfNeeded. captureThumbnail reads page 0, so a call needs at least one
     * page.
     */
    void save() {
        try {
            if (model.appId != 0) {
                Bitmap bitmap = captureThumbnail();
                getPresenter().startGeneration(draftId, model, bitmap, false);
            } else {
                getPresenter().publishBitmap(draftId, captureThumbnail(), model);
                if (!returnToPendingIntent) {
                    finish();
                } else {
                    resumePendingIntent();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
        f.b(this);
        UserInfoPrefs.getInstance().resetEditingScene();
        // The last-maker flag is false while the editor is in front, true after onPause and false
        // again in onDestroy.
        AppInfoPrefs.getInstance().setLastMaker(false);
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        // The soft input is hidden whenever the editor leaves the foreground.
        mInputMethodLayout.hideInputMethod();

    	f.a(this);
        AppInfoPrefs.getInstance().setLastMaker(true);
    }

    @Override
    public void finish() {
        // Every close, including those from presenter callbacks and MakerPlaceholder, clears the
        // live story from the crash handler first.
        CrashHandler.getInstance().resetLive();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first in onDestroy, so events posted during teardown no longer reach
        // this activity.
        EventBus.getDefault().unregister(this);
        if (saveMenu != null) {
            saveMenu.dismiss();
        }
        ImageLoader.getInstance().clearMemoryCache();
        AppInfoPrefs.getInstance().setLastMaker(false);

        Logger.info("------onDestroy-------");

        super.onDestroy();
    }

    /**
     * Set when generation or account info needs a login; the next ToggleEvent with a true flag
     * clears it and restarts generation.
     */
    boolean waitingLogin;
    @Override
    protected void onNewIntent(Intent intent) {
        // With SINGLE_TOP the running editor receives the intent here instead of a new instance;
        // setIntent makes later getIntent calls return it.
        super.onNewIntent(intent);
        Logger.error("onNewIntent.............................");
        setIntent(intent);

        // An image intent from startForImage goes straight to the checked image layer. Any other
        // intent is handled later by IntentLaunchRunnable, posted to the input layout's queue.
        if (intent.getIntExtra(EXTRA_OPERATE, -1) == OPERATE_SI_IMAGE) {
            onImageSelected(getIntent().getStringExtra("si_image"));
        } else {
            mInputMethodLayout.post(new IntentLaunchRunnable(this, intent));
        }
    }

    /**
     * When set, save and a failed share load pendingIntent instead of finishing;
     * resumePendingIntent clears it, and with pendingIntent null that path finishes.
     */
    private boolean returnToPendingIntent;
    Intent pendingIntent;

    /**
     * Returns true only when the new intent carries story data and a story is already open; the
     * dialog then handles it. False means there is no data or nothing is open yet.
     */
    boolean showRecreateDialogIfNeeded(Intent intent) {
        String liveData = intent.getStringExtra(EXTRA_LIVE_DATA);
        if (EmptyChecks.isStringNotEmpty(liveData) && model != null) {
            returnToPendingIntent = true;
            BackDialog.showBackDialog(getSupportFragmentManager())
                .setCallback(new BackDialogIntentListener(this, intent));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty data loads the bundled blank template and, unless recreated, opens the page picker
     * right after. The model field is only replaced after the pager is bound, so a JSON or IO
     * failure leaves the previous story in place, or closes the editor when there is none.
     */
    void loadScenes(Intent intent, boolean recreated, int pageIndex) {
        String liveData = intent.getStringExtra(EXTRA_LIVE_DATA);
        // Missing extras fall back to -1 and 0, the no-draft and no-app values.
        draftId = intent.getLongExtra(EXTRA_DRAFT_ID, -1L);
        appId = intent.getIntExtra(EXTRA_APP_ID, 0);
        
        Logger.info("draftID:" + draftId + " appID:" + appId);
        
        boolean createNew = false;
        try {
            if (TextUtils.isEmpty(liveData)) {
                // The bundled blank template is used for empty data, and createNew marks it for
                // the page picker below.
                liveData = readStream(getResources().getAssets().open("maker_live_template.js"));
                createNew = true;
            }
            Logger.info(liveData);
            JSONObject json = new JSONObject(liveData);
            Story model = new Story(json, scale);

            // Drafts and recreated stories keep their extras. A draft also drops its app id, so
            // save publishes it through publishBitmap rather than startGeneration.
            if (recreated || draftId != -1L) {
                model.decodeExtras();
                if(draftId != -1L){
                	model.appId = 0;
                }
            } else {
            	// A template opened without an app id becomes a new story: its appId moves to
            	// copyFrom, which openAddTemplatePage passes on, and the description is cleared.
            	// Example: a template with appId 42 ends with copyFrom 42 and appId 0.
            	if (appId == 0) {
                	model.copyFrom = model.appId;
            		model.appId = 0;
                	model.desc = "";
                	Logger.info("template id:"+model.copyFrom);
                	Logger.info("app id:"+model.appId);
            	}
            }

            // The adapter holds the same LinkedList as model.pages, so later edits to that list
            // appear after notifyDataSetChanged.
            pagerAdapter = new ScenePagerAdapter(model.pages);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
            // false jumps to the page without the scroll animation.
            viewPager.setCurrentItem(pageIndex, false);

            this.model = model;

            // startLive runs only after model is set, so the crash handler gets the story that was
            // just bound.
            CrashHandler.getInstance().startLive(this.model, draftId, appId);

            // Only a brand-new blank story opens the page picker; cancelling it while there are
            // still no pages closes the editor in handleActivityResult.
            if (createNew && !recreated) {
                openAddTemplatePage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed first load leaves no story to edit, so the editor closes.
        if (model == null) {
            finish();
        }
    }

    private void toggleToolButtons(boolean hide) {
        // The back and music buttons fade out while a tool pane is up and fade back in when it
        // hides.
        mBackButton.animate().alpha(hide ? 0f : 1f);
        music.animate().alpha(hide ? 0f : 1f);
    }

	Story model;
	/**
	 * Scene height over width; 1.625 matches the 320 by 520 thumbnail drawn by captureThumbnail.
	 */
	float aspectRatio = 1.625f;
	/**
	 * Set by LayoutMeasureTask and zero before it runs; every page, layer and rendered thumbnail
	 * uses these sizes.
	 */
	int sceneWidth, sceneHeight;

	/**
	 * The pager and indicator span the full display width, which is wider than sceneWidth; each
	 * layer view is centred horizontally within it.
	 */
	int screenWidth;
	int toolbarHeight, indicatorHeight;

    long draftId = -1L;
    int appId = 0;

    float density;
    /**
     * Pixels per design unit, where a scene is 640 units wide; set in LayoutMeasureTask.
     */
    float scale;
    public void setupViewPager() {
		// The LiveLayout holds the pager and goes in at index 0 of the input layout,
		// bottom-aligned above the indicator and toolbar; ToolVisibilityListener moves this layout
		// up and down.
		LiveLayout liveLayout = new LiveLayout(this);
    	viewPager = new ViewPager(this);
    	liveLayout.addView(viewPager, new FrameLayout.LayoutParams(screenWidth, sceneHeight));
    	
    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, sceneHeight, Gravity.BOTTOM);
    	// Example at density 3: the margin is 168 + 72 = 240 px, which keeps the indicator strip
    	// and the toolbar clear below the scene.
    	int defaultBottomMargin = toolbarHeight + indicatorHeight;
    	layoutParams.bottomMargin = defaultBottomMargin;
    	mInputMethodLayout.addView(liveLayout, 0, layoutParams);
    	this.liveLayout = liveLayout;

        setupIndicator();
    }

    private void setupIndicator() {
        // The indicator sits toolbarHeight above the bottom, in the strip the pager leaves free by
        // adding indicatorHeight to its own margin.
        CirclePageIndicator indicator = new CirclePageIndicator(this);
        indicator.setRadius(3 * density);
        indicator.setFillColor(Color.parseColor("#CC000000"));
        indicator.setPageColor(Color.parseColor("#33000000"));
        indicator.setStrokeWidth(0);
        indicator.setStrokeColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, indicatorHeight, Gravity.BOTTOM);
        layoutParams.bottomMargin = toolbarHeight;
        mInputMethodLayout.addView(indicator, 1, layoutParams);
        pageIndicator = indicator;
    }

    @Override
    public void setProgressVisible(boolean generating) {
    	fadeOutBackButton();

    	if (generating) {
    		showLoading("正在生成");
    	} else {
    		showLoading("正在保存");
    	}
    }

    @Override
    public void onShareResult(boolean succeed, String qrCodeImageUrl, int errorCode, String message) {
        CrashHandler.getInstance().resetLive();

        if (succeed) {
            dismissLoading();
            fadeInBackButton();
        	startActivity(MakerPreviewActivity.createIntent(this,
                qrCodeImageUrl,
                errorCode,
                model.title,
                model.desc,
                message,
                model.showComment));
        } else {
            dismissLoading();
            ToastUtils.showToast(this, "保存成功");

            if (!returnToPendingIntent) {
                finish();
            } else {
                resumePendingIntent();
            }
        }
    }

    /**
     * The kept intent loads at page 0 without the recreated flag, so an intent with empty data
     * reopens the page picker.
     */
    private void resumePendingIntent() {
        returnToPendingIntent = false;
        if (pendingIntent != null) {
            loadScenes(pendingIntent, false, 0);
        } else {
            finish();
        }
    }

    @OnClick(R.id.back)
    public void onBackButtonClick(View view) {
    	onBackPressed();
    }

    @OnClick(R.id.music)
    public void onMusicButtonClick(View view) {
        f.b(this, "music_click");

        startActivityForResult(SelectMusicActivity.newIntent(this, model.musicName, model.music), REQUEST_SELECT_MUSIC);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.app_stand);
    }

    @Override
    public void showMessage(String message) {
        dismissLoading();
        fadeInBackButton();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
        fadeInBackButton();
    }

    @Override
    public void showLoading() {
        showLoading("");
        fadeOutBackButton();
    }

    @Override
    public void showUploadResult(UploadImageResponse response, boolean uploaded, String error) {
        dismissLoading();
        fadeInBackButton();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void onAccountInfoError() {
        dismissLoading();
        fadeInBackButton();
        PromptView.showToast(this, getString(R.string.prompt_account_info_error));

        waitingLogin = true;
        startActivity(new Intent(getActivity(), LoginMainActivity.class));
    }

    /**
     * Lets inner listener classes pass the activity where a plain this would refer to the
     * listener.
     */
    MakerActivity getActivity() {
    	return this;
    }
    
    /**
     * Page views are built fresh for each position by createSceneGroup and dropped on destroy; no
     * view is reused between positions.
     */
    private class ScenePagerAdapter extends PagerAdapter {
        LinkedList<Page> pages;
        SceneLayoutGroup currentGroup;

        public ScenePagerAdapter(LinkedList<Page> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page pageModel = pages.get(position);
            LinkedList<Layer> layers = pageModel.components;
            Logger.info("layers:"+layers);

            // The group's tag is its position, which getCurrentGroup uses to pick the current page
            // among the pager's children.
            SceneLayoutGroup group = createSceneGroup(position, layers, sceneWidth, sceneHeight, scale);
            // A width of -1 is MATCH_PARENT, so the group spans the pager while its layers keep
            // sceneWidth.
            container.addView(group, -1, sceneHeight);
            return group;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
           container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // setPrimary runs once per change of current page, not on every repeated call the
            // pager makes for the same page.
            if (currentGroup != object) {
                currentGroup = (SceneLayoutGroup) object;
                if (currentGroup != null) {
                    currentGroup.setPrimary();
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and rebuild the live pages, so
            // after a move, removal or insert each page gets its new position tag.
            return POSITION_NONE;
        }
    }
    
    /**
     * Adds one child view per layer in list order and attaches listeners for the editable kinds.
     * Text layers with empty content and layer types not matched below add nothing. renderPage
     * also uses it to build an off-screen copy.
     */
    SceneLayoutGroup createSceneGroup(int position, List<Layer> layers, int sceneWidth, int sceneHeight, float scale) {
    	SceneLayoutGroup group = new SceneLayoutGroup(this);
        group.setTag(position);
        
        for (int i = 0; i < layers.size(); i++) {
            Layer layerModel =  layers.get(i);
            Logger.info("layerModel=" + layerModel);
            if (layerModel instanceof TextItem) {
                TextItem textModel = (TextItem) layerModel;
                if (!TextUtils.isEmpty(textModel.content)) {
                    addTextLayer(textModel, group, sceneWidth, sceneHeight, scale);
                }
            } else if (layerModel instanceof ImageItem) {
                ImageItem imageModel = (ImageItem) layerModel;
                ImageSceneLayout sceneLayout = new ImageSceneLayout(getActivity(), group);
                sceneLayout.setListener(new ImageLayoutListener());
                group.addView(sceneLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
                sceneLayout.setModel(imageModel);
            } else if (layerModel instanceof BackgroundImageItem) {
                BackgroundImageItem backgroundModel = (BackgroundImageItem) layerModel;
            	MaskSceneLayout sceneLayout = new MaskSceneLayout(getActivity(), group);
            	group.addView(sceneLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
            	sceneLayout.setMaskModel(backgroundModel);
            } else if (layerModel instanceof BackgroundElement) {
                BackgroundElement backgroundModel = (BackgroundElement) layerModel;
            	BackSceneLayout sceneLayout = new BackSceneLayout(getActivity(), group);
                sceneLayout.setListener(new ImageLayoutListener());
            	group.addView(sceneLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
            	sceneLayout.setModel(backgroundModel);
            } else if (layerModel instanceof FormElement) {
                FormElement formModel = (FormElement) layerModel;
            	FormSceneLayout sceneLayout = new FormSceneLayout(getActivity(), scale, group);
            	sceneLayout.setListener(new FormLayoutListener());
            	group.addView(sceneLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
            	sceneLayout.setModel(formModel);
            } else if (layerModel instanceof ButtonElement) {
                ButtonElement buttonModel = (ButtonElement) layerModel;
            	ButtonSceneLayout sceneLayout = new ButtonSceneLayout(getActivity(), scale, group);
            	sceneLayout.setListener(new ButtonLayoutListener());
            	group.addView(sceneLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
            	sceneLayout.setModel(buttonModel);
            }
        }
        
    	return group;
    }

    /**
     * Used both while building pages and when onTextMenu adds a new text; the model is set only
     * after the view is in the group.
     */
    TextSceneLayout addTextLayer(TextItem model, SceneLayoutGroup group, int sceneWidth, int sceneHeight, float scale) {
        TextSceneLayout textLayout = new TextSceneLayout(getActivity(), scale, group);
        textLayout.setListener(new TextLayoutListener());
        group.addView(textLayout, new FrameLayout.LayoutParams(sceneWidth, sceneHeight, Gravity.CENTER_HORIZONTAL));
        textLayout.setTextModel(model);
        return textLayout;
    }

    final InputToolLayout getInputToolLayout() {
        // The input pane is added to the input layout on first use, and PaneHideRunnable is posted
        // so it runs after the pane's first layout.
        if (inputToolLayout == null) {
            inputToolLayout = new InputToolLayout(this);
            inputToolLayout.setInputToolLayoutListener(new InputToolListener());
            mInputMethodLayout.addView(inputToolLayout);

            inputToolLayout.post(new PaneHideRunnable(this));
        }

        return inputToolLayout;
    }

    SceneLayoutGroup getCurrentGroup() {
		if (viewPager != null) {
			int currentPosition = viewPager.getCurrentItem();
			final int childCount = viewPager.getChildCount();
			// The pager keeps neighbouring pages as children too, so the current page is found by
			// its tag, not by child index. The result is null before setup or when that page is
			// not attached.
			for (int i = 0; i < childCount; i++) {
				final SceneLayoutGroup child = (SceneLayoutGroup) viewPager.getChildAt(i);
				if (child != null && (Integer)child.getTag() == currentPosition) {
					return child;
				}
			}
		}
		
		return null;
	}

    /**
     * Adds up each ancestor's offset minus its scroll until it reaches mInputMethodLayout, so the
     * view must lie inside that layout. Example: on page 1 of a 1080 px pager the group's left is
     * 1080 and the pager's scroll is 1080, so the group maps to 0. Translation is not included,
     * which is why selectLayoutAt adds it.
     */
    void computeRectInLayout(Rect rect, View view) {
        int left = view.getLeft() - view.getScrollX();
        int top = view.getTop() - view.getScrollY();
        int width = view.getWidth();
        int height = view.getHeight();
        View parent;
        while (view.getParent() != mInputMethodLayout) {
            parent = (View) view.getParent();
            left += (parent.getLeft() - parent.getScrollX());
            top += (parent.getTop() - parent.getScrollY());
            view = parent;
        }
        rect.set(left, top, left + width, top + height);
    }

    /**
     * Null unless the current page has a checked layer of the text type.
     */
    TextSceneLayout getCurrentTextLayout() {
        final SceneLayout layout = getCurrentLayout();
        return layout != null && layout instanceof TextSceneLayout ? (TextSceneLayout) layout : null;
    }

    /**
     * Null unless the current page has a checked layer of the image type.
     */
    BaseImageSceneLayout getCurrentImageLayout() {
        final SceneLayout layout = getCurrentLayout();
        return layout != null && layout instanceof BaseImageSceneLayout ? (BaseImageSceneLayout) layout : null;
    }

    /**
     * The checked layer on the current page, or null when there is no page or nothing is checked.
     */
    SceneLayout getCurrentLayout() {
        final SceneLayoutGroup layoutGroup = getCurrentGroup();
        return layoutGroup != null && layoutGroup.hasCheckedLayout() ? layoutGroup.getCheckedSceneLayout() : null;
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. The input stream is closed
     * even when reading fails.
     */
    String readStream(InputStream inputStream) throws IOException {
    	final BufferedReader bfReader = new BufferedReader(new InputStreamReader(inputStream), 1024 * 16);
        final StringBuilder builder = new StringBuilder();
        
        try {
            String line;
            while ((line = bfReader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
        	inputStream.close();
        }
        
        return builder.toString();
    }

    @android.support.annotation.NonNull
    Bitmap captureThumbnail() {
        return renderPage(320, 520, 0, model.pages.get(0));
    }

    void fadeOutBackButton() {
        mBackButton.animate().alpha(0f).setListener(new BackButtonHideListener(this));
    }

    void fadeInBackButton() {
        mBackButton.animate().alpha(1f).setListener(new BackButtonShowListener(this));
    }

    void showLoading(String text) {
        // Each call replaces loadingHud, so dismissLoading only dismisses the most recent overlay.
        loadingHud = LoadingHUD.show(MakerActivity.this, (ViewGroup) findViewById(android.R.id.content), text);
    }

    void dismissLoading() {
        if (loadingHud != null) {
            loadingHud.dismiss();
            loadingHud = null;
        }
    }

    /**
     * Each image and background layer gets its own instance, wired up in createSceneGroup.
     */
    class ImageLayoutListener implements BaseImageSceneLayout.ImageSceneListener {
        final MakerActivity activity = MakerActivity.this;
        private ImageLayoutListener() {
        }

        @Override
        public void onSceneChanged(BaseImageSceneLayout layout) {
        	// The cloud image option is shown only to a logged-in user.
        	SelectImageMenuPanel menuPanel = new SelectImageMenuPanel();
        	menuPanel.setShowCloudImage(UserInfoPrefs.getInstance().isLogin());
        	menuPanel.setListener(new SelectImageMenuListener(this));
        	menuPanel.show(getSupportFragmentManager(), "changeImagePanel");
        }

        @Override
        public void onSceneTapped(BaseImageSceneLayout layout) {
        	// A tap opens the filter panel preset to the layer's current filter.
        	mImageToolLayout.showFilterPanel(layout.getFilterType());
        }

        @Override
        public void onClipRequested(BaseImageSceneLayout layout) {
            // Clipping mode is turned on for the layer before the clip panel opens on it.
            layout.setIsClipping(true, false);
        	mImageToolLayout.showClipPanel(layout, false);
        }
    }

    /**
     * Base for the tool listeners below: it moves the LiveLayout up so content stays above a pane
     * and returns it to 0 when the pane hides.
     */
    private class ToolVisibilityListener implements PaneListener {
        @Override
        public void onPaneShowAt(ToolPane toolLayout, int currentToolsHeight, int direction) {
            Logger.info("willToolsLayoutShow");

            final int bottomRatio = (int) (8 * density);
            int translationY = 0;
            // Direction 1 lifts the whole scene so its bottom sits 8 dp above the pane. Example at
            // density 3: a 1920 px layout, scene bottom 1680 and a 600 px pane give 1920 - 1680 -
            // 600 - 24 = -384, moving the scene 384 px up. A short pane gives a positive value and
            // moves it down.
            if (direction == 1) {
                Rect liveLayoutRect = new Rect();
                computeRectInLayout(liveLayoutRect, viewPager);
                int liveBottom = liveLayoutRect.bottom;
                int screenHeight = mInputMethodLayout.getHeight();

                int delta = screenHeight - liveBottom - currentToolsHeight;
                translationY = delta - bottomRatio;
                liveLayout.animate().translationY(translationY);
            } else {
                SceneLayout current = getCurrentLayout();
                if (current != null) {
                    View currentView = current.getCheckedView();
                    Rect viewRect = new Rect();
                    computeRectInLayout(viewRect, currentView);
                    int viewBottom = viewRect.bottom;

                    int screenHeight = mInputMethodLayout.getHeight();
                    int screenShowing = screenHeight - currentToolsHeight;
                    // lift the scene so the checked view stays above the tool pane
                    if (viewBottom > screenShowing - bottomRatio) {
                        translationY = screenShowing - bottomRatio - viewBottom;
                        liveLayout.animate().translationY(translationY);
                    }
                }
            }

            toggleToolButtons(true);
        }

        @Override
        public void onPaneHide(ToolPane toolLayout) {
            Logger.info("willToolsLayoutHide");
            // liveLayout is null only before setupViewPager has run.
            if (liveLayout != null) {
                liveLayout.animate().translationY(0);
            }

            toggleToolButtons(false);
        }
    }

    /**
     * Each edit goes to the checked text layer on the current page and is dropped when no text
     * layer is checked.
     */
    private class TextToolListener extends ToolVisibilityListener implements TextToolLayout.TextToolListener {

        @Override
        public void onTextEdited(TextToolLayout toolLayout, CharSequence text) {
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setText(text);
            }
        }

        @Override
        public void onTextSizeChanged(TextToolLayout toolLayout, int textSize) {
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setTextSize(textSize);
            }
        }

        @Override
        public void onTextColorChanged(TextToolLayout toolLayout, int textColor) {
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setTextColor(textColor);
            }
        }

        @Override
        public void onAlignmentChanged(TextToolLayout toolLayout, int alignment) {
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setTextGravity(alignment);
            }
        }

        @Override
        public void onFontChanged(TextToolLayout toolLayout, String fontName) {
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setTypeface(fontName);
            }
        }

        @Override
        public boolean onSingleTapAt(TextToolLayout toolLayout, int x, int y) {
            // Returns selectLayoutAt's result; true means the checked layer used the tap.
            return selectLayoutAt(x, y);
        }

        @Override
        public void onPaneShowRequested(TextToolLayout toolLayout) {
            mInputMethodLayout.hideInputMethod();
        }

        @Override
        public void onPaneHideRequested(TextToolLayout toolLayout) {
            // Closing the text pane unchecks the text layer being edited.
            TextSceneLayout layout = getCurrentTextLayout();
            if (layout != null) {
                layout.setChecked(false);
            }
        }
    }

    /**
     * Taps are in mInputMethodLayout coordinates, and the layer rect leaves out translation, so
     * the LiveLayout's translationY is added before the hit test. Example: a rect top of 900 with
     * the scene lifted by -384 is tested from 516. A hit passes the point, relative to the layer's
     * top-left, to handleTap. A miss, or no checked layer, returns false.
     */
    private boolean selectLayoutAt(int x, int y) {
        boolean intercept = false;
        SceneLayoutGroup layoutGroup = getCurrentGroup();
        SceneLayout checkedLayout = getCurrentLayout();
        if (layoutGroup != null && checkedLayout != null) {
            Rect layoutRect = new Rect();
            int tx = (int) liveLayout.getTranslationY();
            computeRectInLayout(layoutRect, checkedLayout);
            layoutRect.offset(0, tx);
            Logger.debug("onSelectSameTypeSceneLayout:" + layoutRect);
            if (layoutRect.contains(x, y)) {
                int offsetX = x - layoutRect.left;
                int offsetY = y - layoutRect.top;
                intercept = layoutGroup.handleTap(checkedLayout, offsetX, offsetY);
            }
        }
        return intercept;
    }

    private class ImageToolListener extends ToolVisibilityListener implements ImageToolLayout.ImageToolListener {
        @Override
        public void onFilterSelected(ImageToolLayout toolLayout, ImageToolLayout.ImageFilter imageFilter) {
            // A filter is applied to the checked image at once; the upload waits for
            // onFilterConfirmed.
            if (getCurrentImageLayout() != null) {
                getCurrentImageLayout().setFilterTypeAndUpdateImage(imageFilter.filterType);
            }
        }

        @Override
        public void onToolConfirmed(ImageToolLayout toolLayout) {
            if (getCurrentImageLayout() != null) {
                // The pane's zoom and centre are applied to the checked image, and only background
                // layers are uploaded after a zoom.
                getCurrentImageLayout().setImageZoom(
                    toolLayout.getCurrRoom(),
                    toolLayout.getCenterX(),
                    toolLayout.getCenterY()
                );
                ImageElement imageModel = getCurrentImageLayout().getBaseImageModel();
                if (imageModel instanceof BackgroundElement) {
                    getPresenter().startUpload(imageModel);
                }
            }
        }

        @Override
        public void onFilterConfirmed(ImageToolLayout toolLayout, ImageToolLayout.ImageFilter imageFilter, boolean changed) {
            // An upload happens only when the filter actually changed.
            if (changed && getCurrentImageLayout() != null) {
                getPresenter().startUpload(getCurrentImageLayout().getBaseImageModel());
            }
        }

        @Override
        public void onToolHidden(ImageToolLayout toolLayout) {
            // When the pane hides, the image is shown again and its layer is unchecked.
            if (getCurrentImageLayout() != null) {
                getCurrentImageLayout().showImage();
                getCurrentImageLayout().setChecked(false);
            }
        }
    }

    /**
     * Receives text from the shared input pane for form and button layers.
     */
    private class InputToolListener extends ToolVisibilityListener implements InputToolLayout.InputToolListener {
        @Override
        public void onTextEdited(InputToolLayout inputLayout, CharSequence text, int type, Object model) {
            SceneLayout sceneLayout = getCurrentLayout();

            if (sceneLayout != null) {
                // Live typing: forms store the field text, and buttons save it with model cast to
                // String, so a button edit must supply a String model.
                if (sceneLayout instanceof FormSceneLayout) {
                    ((FormSceneLayout) sceneLayout).setFieldText(text);
                } else if (sceneLayout instanceof ButtonSceneLayout) {
                    ((ButtonSceneLayout) sceneLayout).saveEditedValue(text.toString(), (String) model);
                }
            }
        }

        @Override
        public void onSubmitted(InputToolLayout toolLayout) {
            mInputMethodLayout.hideInputMethod();
        }

        @Override
        public void onConfirm(InputToolLayout toolLayout, CharSequence text, int type, Object model) {
            // The verifier given to setTextAndType is cleared before the text is committed to the
            // checked form or button; the layer is then unchecked.
            getInputToolLayout().setInputVerifier(null);
            SceneLayout layout = getCurrentLayout();
            if (layout != null) {
                if (layout instanceof ButtonSceneLayout) {
                    ((ButtonSceneLayout) layout).onEditFinished(text, model);
                } else if (layout instanceof FormSceneLayout) {
                    ((FormSceneLayout) layout).onTextChanged(text);
                }
                layout.setChecked(false);
            }
        }

        @Override
        public boolean onTapAt(InputToolLayout toolLayout, int x, int y) {
            return selectLayoutAt(x, y);
        }
    }

    private class MenuToolListener extends ToolVisibilityListener implements MenuToolLayout.MenuToolListener {

        @Override
        public void onSceneMenu(MenuToolLayout toolLayout) {
        	// The page pane is shown with the live page list and the current page marked.
        	mSceneToolLayout.show();
        	mSceneToolLayout.setScenes(model.pages);
        	mSceneToolLayout.setCurrentScene(viewPager.getCurrentItem());
        }

        @Override
        public void onPageMenu(MenuToolLayout toolLayout) {
            // Adding stops at 15 pages: a size of 15 is over 14 and shows a toast, while 14 still
            // opens the picker.
            if (model.pages.size() > 14) {
        	    ToastUtils.showToast(getActivity(), "场景最多15页哦");
            } else {
        	    openAddTemplatePage();
            }
        }

        @Override
        public void onTextMenu(MenuToolLayout toolLayout) {
            // Builds a text layer from the bundled text template with a z index 100 above the
            // group's top, appends it to the current page's model and view, then checks it in
            // place of the previous selection.
            final SceneLayoutGroup current = getCurrentGroup();
        	if (current != null) {
        		try {
        			InputStream inputStream = getResources().getAssets().open("maker_text_template.js");
        			String jsonData = readStream(inputStream);
        			JSONObject json = new JSONObject(jsonData);
        			TextItem textModel = new TextItem(json, scale);
        			textModel.setZIndex(current.getTopZIndex() + 100);

                    int currentItem = viewPager.getCurrentItem();
                    Page pageModel = model.pages.get(currentItem);
                    pageModel.components.add(textModel);
        			
        			TextSceneLayout textLayout = addTextLayer(textModel, current, sceneWidth, sceneHeight, scale);
                    // This still returns the previously checked layer, because the new text is
                    // checked only two lines below.
                    SceneLayout currentSceneLayout = getCurrentLayout();
                    if (currentSceneLayout != null) {
                        currentSceneLayout.setChecked(false);
                    }
                    textLayout.setCheckedWithoutShowMenu();
                    textLayout.flashOutline();
        		} catch (IOException e) {
        			// A missing asset or bad template leaves the page unchanged, since the model
        			// and view change only after parsing succeeds.
        			Logger.exception(e, "");
        		} catch (JSONException e) {
                    Logger.exception(e, "");
                }
        	}
        }

        @Override
        public void onGenMenu(MenuToolLayout toolLayout) {
            // The thumbnail is page 0, so nothing happens on an empty story. Without a login,
            // waitingLogin is set and login opens; generation resumes from
            // onEventMainThread(ToggleEvent).
            if (model.pages.size() > 0) {
                if (UserInfoPrefs.getInstance().isLogin()) {
                    Bitmap bitmap = captureThumbnail();
            		Logger.info("app_id="+model.appId);
                    getPresenter().startGeneration(draftId, model, bitmap, true);
                } else {
                    waitingLogin = true;
                    Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFormMenu(MenuToolLayout toolLayout) {
            // Form pages come back as REQUEST_ADD_PAGE results and are inserted like template
            // pages.
            Intent intent = new Intent(MakerActivity.this, AddFormActivity.class);
            startActivityForResult(intent, REQUEST_ADD_PAGE);
            overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.app_stand);
        }
    }

    private class TextLayoutListener implements TextSceneLayout.TextSceneListener {

        @Override
        public void onEdit(TextSceneLayout layout) {
        	layout.select();
        }

        @Override
        public void onStyle(TextSceneLayout layout) {
        	// The pane is loaded with the layer's current text and style before a tab is shown, so
        	// edits start from the layer's values.
        	mTextToolLayout.setTextAndStyle(layout.getText(), layout.getTextGravity(),
                    layout.getTextSize(), layout.getTextColor(), layout.getTypeface());
        	mTextToolLayout.showStyleTab();
        }

		@Override
		public void onFont(TextSceneLayout layout) {
        	mTextToolLayout.setTextAndStyle(layout.getText(), layout.getTextGravity(),
                    layout.getTextSize(), layout.getTextColor(), layout.getTypeface());
        	mTextToolLayout.showFontTab();
		}

		@Override
		public void onDelete(TextSceneLayout layout) {
            // The model is removed from the current page before the view, so later saves and
            // thumbnails leave the text out.
            int currentItem = viewPager.getCurrentItem();
            Page pageModel = model.pages.get(currentItem);
			pageModel.components.remove(layout.getTextModel());
			getCurrentGroup().removeView(layout);
		}

        @Override
        public void onSelected(TextSceneLayout layout) {
            Logger.info("onEnterTextEditMode");

            // Selecting a text layer fills the text pane and opens the input method; onDeselected
            // closes it again.
            mTextToolLayout.setTextAndStyle(layout.getText(), layout.getTextGravity(),
                layout.getTextSize(), layout.getTextColor(), layout.getTypeface());
            mInputMethodLayout.showInputMethod();
        }

        @Override
        public void onDeselected(TextSceneLayout layout) {
            Logger.info("onExitTextEditMode");

            mInputMethodLayout.hideInputMethod();
        }
    }
    
    private class FormLayoutListener implements FormSceneLayout.FormListener {
		@Override
		public void onEditRequested(FormSceneLayout layout, String text, String hint, int type, Object model, InputToolLayout.InputVerifier verifier) {
    		Logger.debug("FormSceneLayoutListenerImpl onEnterEditMode");
            // Form edits go through the shared input pane, which sends the typed text back through
            // InputToolListener.
            getInputToolLayout().setTextAndType(text, hint, type, model, verifier);

            mInputMethodLayout.showInputMethod();
		}

		@Override
		public void onEditFinished(FormSceneLayout layout) {
    		Logger.debug("FormSceneLayoutListenerImpl onExitEditMode");

            mInputMethodLayout.hideInputMethod();
		}
    }

    private class ButtonLayoutListener implements ButtonSceneLayout.EditListener {
        @Override
        public void onEditRequested(ButtonSceneLayout layout, String text, int type, String hint, InputToolLayout.InputVerifier verifier) {
            // Unlike the form call, hint comes after type here, and no model is passed.
            getInputToolLayout().setTextAndType(text, type, hint, verifier);
            mInputMethodLayout.showInputMethod();
        }
    }

    private class SceneToolListener extends ToolVisibilityListener implements SceneToolLayout.SceneToolListener {
        @Override
        public void onSceneMoved(SceneToolLayout toolLayout, int position, int targetPosition) {
            // Swaps both the list slots and the pageOrder values, so each order field stays equal
            // to its page's place. Example: moving page 2 to 0 swaps pages 0 and 2, and page 1
            // stays where it is.
            List<Page> pages = model.pages;
            Page element0 = pages.get(position);
            Page element1 = pages.get(targetPosition);
            int order = element0.pageOrder;
            element0.pageOrder = element1.pageOrder;
            element1.pageOrder = order;
            Collections.swap(pages, position, targetPosition);
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSceneRemoved(SceneToolLayout toolLayout, int position) {
            // The page leaves model.pages; the adapter then rebuilds the live pages and the
            // indicator redraws its count.
            model.pages.remove(position);
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();
        }

        @Override
        public void onSceneSelected(SceneToolLayout toolLayout, int position, boolean closePanelAway) {
            // closePanelAway doubles as the pager's smooth-scroll flag.
            viewPager.setCurrentItem(position, closePanelAway);
        }

        @Override
        public void prepareScene(SceneToolLayout toolLayout, Page pageModel) {
            // A page's images are loaded synchronously before createThumbnail renders it.
            preloadImages(pageModel);
        }

        @Override
        public Bitmap createThumbnail(SceneToolLayout toolLayout, int thumbWidth, int thumbHeight, Page pageModel) {
            return renderPage(thumbWidth, thumbHeight, 0, pageModel);
        }
    }

    /**
     * Loads each layer's image by type through loadImage or loadIconImage, blocking until each
     * load returns.
     */
    private void preloadImages(Page pageModel) {
        LinkedList<Layer> components = pageModel.components;
        for (int i = 0; i < components.size(); i++) {
            Layer layer = components.get(i);

            if (layer instanceof BackgroundElement) {
                BackgroundElement backElement = (BackgroundElement) layer;
                // skip the placeholder URLs that mean "no background image"
                if (!TextUtils.isEmpty(backElement.imageUrl)
                    && !"http://img.maker.example/none".equals(backElement.imageUrl)
                    && !"http://eng.debug.maker.example/none".equals(backElement.imageUrl)) {
                    loadImage(backElement.imageUrl, 0, 0, backElement.filterType);
                }
            } else if (layer instanceof ImageElement) {
                ImageElement imageItem = (ImageElement) layer;
                loadImage(imageItem.imageUrl, imageItem.width, imageItem.height, imageItem.filterType);
            } else if (layer instanceof BackgroundImageItem) {
                BackgroundImageItem bannerImageItem = (BackgroundImageItem) layer;
                loadImage(bannerImageItem.backgroundImage, bannerImageItem.width, bannerImageItem.height, null);
            } else if (layer instanceof TextItem) {
                // A text image is loaded only when the item's font is not available and the item
                // has an image URL.
                TextItem textItem = (TextItem) layer;
                if (!FontHelper.getInstance().checkFont(textItem.fontFace) && !TextUtils.isEmpty(textItem.image)) {
                    loadImage(textItem.image, 0, 0, null);
                }
            } else if (layer instanceof ButtonElement) {
                ButtonElement buttonModel = (ButtonElement) layer;
                // Trigger type 1 loads the icon; other buttons load a background image when it is
                // set and not "none".
                if (buttonModel.triggerType == 1 && !TextUtils.isEmpty(buttonModel.icon)) {
                    loadIconImage(buttonModel, buttonModel.icon);
                } else if (!TextUtils.isEmpty(buttonModel.backgroundImage) && !buttonModel.backgroundImage.equals("none")) {
                    loadIconImage(buttonModel, buttonModel.backgroundImage);
                }
            }
        }
    }

    public void loadIconImage(ButtonElement model, String imageUri) {
        // No download happens when ImageCache already holds the bitmap at the button's size;
        // otherwise IconProcessor is given the loaded image.
        Bitmap source = ImageCache.getSizedBitmap("ICON_CACHE_KEY", imageUri, model.width, model.height);
        if (source == null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImageSync(imageUri, ImageOptions.forIcon(new IconProcessor(model, imageUri)));
        }
    }

    public void loadImage(String url, int width, int height, String filterType) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A load happens only when no memory-cached bitmap exists for the URL at any size.
        int size = MemoryCacheUtils.findCachedBitmapsForImageUri(
            url, imageLoader.getMemoryCache()).size();
        if (size == 0) {
            FilterProcessor filterProcessor = null;
            if (!TextUtils.isEmpty(filterType)) {
                filterProcessor = new FilterProcessor(url, filterType);
            }

            // Zero width or height loads with the loader's default options; otherwise the size,
            // any filter and a file-scheme flag go into ImageOptions.forFilter.
            if (width == 0 || height == 0) {
                imageLoader.loadImageSync(url);
            } else {
                boolean isFile = ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.FILE;
                imageLoader.loadImageSync(url, new ImageSize(width, height), ImageOptions.forFilter(filterProcessor, isFile));
            }
        }
    }

    /**
     * Runs once, after the first layout. Scene height is the space left after the toolbar, the
     * indicator and a 30 dp gap. Width follows from aspectRatio, and scale from a 640-unit design
     * width.
     */
    private class LayoutMeasureTask implements Runnable {
        WeakReference<MakerActivity> ref;
        Bundle savedInstanceState;

        public LayoutMeasureTask(MakerActivity model, Bundle savedInstanceState) {
            this.ref = new WeakReference<>(model);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void run() {
            // The weak reference lets a destroyed activity be collected while the task waits; run
            // then does nothing.
            MakerActivity ui =  ref.get();
            if (ui != null) {
                int inputLayoutHeight = ui.mInputMethodLayout.getHeight();

                // At a 1920 px height and density 3: 1920 - 240 - 90 = 1590, the width is 1590 /
                // 1.625 = 978, and scale is about 1.53.
                ui.sceneHeight = (int) (inputLayoutHeight - (toolbarHeight + indicatorHeight) - 30 * density);
                ui.sceneWidth = (int) (ui.sceneHeight / ui.aspectRatio);
                ui.scale = ui.sceneWidth / 640f;
                // The text and page panes start moved down by their own height, out of view.
                ui.mTextToolLayout.getPane().setTranslationY(ui.mTextToolLayout.getPane().getHeight());
                ui.mSceneToolLayout.getPane().setTranslationY(ui.mSceneToolLayout.getPane().getHeight());

                // setupViewPager needs sceneHeight, so it runs only after the sizes above are set.
                ui.setupViewPager();

				// Saved state takes priority over the intent, so a recreated editor keeps its
				// edits, its page and the draft and app ids it saves under.
				if (savedInstanceState != null) {
					try {
						String jsonData = savedInstanceState.getString("json_data");
						Logger.info(jsonData);
						JSONObject json = new JSONObject(jsonData);
						Story model = new Story(json, ui.scale);
						model.decodeExtras();

						// The adapter, indicator and page are bound before model is set, the same
						// order loadScenes uses.
						pagerAdapter = new ScenePagerAdapter(model.pages);
						viewPager.setAdapter(pagerAdapter);
						pageIndicator.setViewPager(viewPager);
						viewPager.setCurrentItem(savedInstanceState.getInt("current_item"), false);
						ui.model = model;
						ui.draftId = savedInstanceState.getLong("draft_id", -1L);
						ui.appId = savedInstanceState.getInt("app_id", 0);
                        CrashHandler.getInstance().startLive(ui.model, ui.draftId, ui.appId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A fresh start reads the launch intent and its EXTRA_RECREATED flag, and
					// opens on the first page.
					ui.loadScenes(getIntent(), getIntent().getBooleanExtra(EXTRA_RECREATED, false), 0);
				}
            }
        }
    }

    @android.support.annotation.NonNull
    private Bitmap renderPage(int thumbWidth, int thumbHeight, int pageIndex, Page pageModel) {
        SceneLayoutGroup group = createSceneGroup(pageIndex, pageModel.components, sceneWidth, sceneHeight, scale);
        group.setLayoutParams(new FrameLayout.LayoutParams(sceneWidth, sceneHeight));
        group.measure(View.MeasureSpec.makeMeasureSpec(sceneWidth, View.MeasureSpec.EXACTLY),
                      View.MeasureSpec.makeMeasureSpec(sceneHeight, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, sceneWidth, sceneHeight);

        Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(thumbWidth * 1f / sceneWidth, thumbHeight * 1f / sceneHeight);
        group.draw(canvas);
        return bitmap;
    }

    void openAddTemplatePage() {
        // copyFrom, set in loadScenes from the template's app id, is passed to the page picker.
        startActivityForResult(AddTemplatePageActivity.createIntent(this, model.copyFrom), REQUEST_ADD_PAGE);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.app_stand);
    }

    public void onEventMainThread(ToggleEvent event) {
        // Only a true flag while waitingLogin is set restarts generation, and the flag is cleared
        // first, so a repeated event does nothing.
        if (event.flag && waitingLogin) {
            waitingLogin = false;
            Bitmap bitmap = captureThumbnail();
            getPresenter().startGeneration(draftId, model, bitmap, true);
        }
    }

    /**
     * Static, with a weak reference, so a waiting retry holds the activity only weakly.
     */
    private static class ActivityResultTask implements Runnable {
        WeakReference<MakerActivity> ref;
        int requestCode;
        int resultCode;
        Intent data;

        public ActivityResultTask(MakerActivity model, int requestCode, int resultCode, Intent data) {
            this.ref = new WeakReference<>(model);
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void run() {
            MakerActivity model = ref.get();
            if (model != null) {
                model.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    void handleActivityResult(int requestCode, int resultCode,
                                      Intent data) {
        if (model == null) {
            // scenes are not loaded yet, retry shortly
            new Handler().postDelayed(
                new ActivityResultTask(this, requestCode, resultCode, data), 16);
        } else {
            // Only OK results change the story. A cancelled image pick unchecks the image layer,
            // and a cancelled page pick closes the editor when the story still has no pages.
            if (RESULT_OK == resultCode) {
                if (requestCode == REQUEST_SELECT_IMAGE) {
                    String image = data.getStringExtra("select_single_image");
                    Logger.info("image=" + image);
                    onImageSelected(image);
                } else if (requestCode == REQUEST_SI_IMAGE) {
                    String imagePath = null;
                    if (data != null) {
                        imagePath = data.getStringExtra("si_image");
                    }
                    Logger.info("image=" + imagePath);
                    onImageSelected(imagePath);
                } else if (requestCode == REQUEST_SELECT_IMAGE_ALT) {
                    String imagePath = null;
                    if (data != null) {
                        imagePath = data.getStringExtra("select_single_image");
                    }
                    Logger.info("image=" + imagePath);
                    onImageSelected(imagePath);
                } else if (requestCode == REQUEST_ADD_PAGE) {
                    onScenePageAdded(data);
                } else if (requestCode == REQUEST_SELECT_MUSIC) {
                    String musicName = data.getStringExtra(EXTRA_MUSIC_NAME);
                    String musicUrl = data.getStringExtra(EXTRA_MUSIC_URL);
                    // The music choice only updates the model and goes out with the next save.
                    model.musicName = musicName;
                    model.music = musicUrl;
                }
            } else {
                if (requestCode == REQUEST_SELECT_IMAGE) {
                    if (getCurrentImageLayout() != null) {
                        getCurrentImageLayout().setChecked(false);
                    }
                } else if (requestCode == REQUEST_ADD_PAGE) {
                    if (model.pages.size() <= 0) {
                        finish();
                    }
                }
            }
        }
    }

    private void onImageSelected(String imagePath) {
        // The path goes to the checked image layer. The model is uploaded when it is a background
        // or when the path has no scheme the image loader knows, such as a bare file path. The
        // layer is unchecked afterwards, even for an empty path.
        if (!TextUtils.isEmpty(imagePath) && getCurrentImageLayout() != null) {
            getCurrentImageLayout().setImagePath(imagePath);
            ImageElement imageModel = getCurrentImageLayout().getBaseImageModel();
            if (imageModel instanceof BackgroundElement
                || ImageDownloader.Scheme.ofUri(imagePath) == ImageDownloader.Scheme.UNKNOWN) {
                getPresenter().startUpload(imageModel);
            }
        }

        if (getCurrentImageLayout() != null) {
            getCurrentImageLayout().setChecked(false);
        }
    }

    public void onEventMainThread(StringHolder holder) {
        // A StringHolder event replaces the story's logo with its value.
        model.logo = holder.getValue();
    }

    public void onEventMainThread(MakerPlaceholder holder) {
        // A MakerPlaceholder event closes the editor.
        finish();
    }

    /**
     * Inserts after the current page, or at 0 in an empty story, renumbers every pageOrder to its
     * index and moves to the new page. Example: with 3 pages and page 1 shown, the new page goes
     * to index 2 and the old page 2 becomes index 3.
     */
    private void onScenePageAdded(Intent data) {
        String json = data.getStringExtra(EXTRA_SCENE_PAGE_DATA);
        Logger.info("json: " + json);
        try {
	        int currentItem = viewPager.getCurrentItem();
	        int pageSize = pagerAdapter.getCount();
            Logger.info("currentItem:" + currentItem);
            Page page = new Page(new JSONObject(json), scale);
            List<Page> pages = model.pages;
            if (pageSize > 0) {
                pages.add(currentItem + 1, page);
            } else {
                pages.add(currentItem, page);
            }

            final int size = pages.size();
            for (int i = 0; i < size; i++) {
                pages.get(i).pageOrder = i;
            }

	        pagerAdapter.notifyDataSetChanged();
	        // An empty pager stays at item 0, which is already the new page.
	        if (pageSize > 0) {
	            viewPager.setCurrentItem(currentItem + 1, false);
	        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
