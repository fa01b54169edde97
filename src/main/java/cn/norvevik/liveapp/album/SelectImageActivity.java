/*
 * Single-image picker screen. Its presenter rescans image folders on each resume, and the screen
 * shows the first bucket in a four-column grid. The user can switch buckets through a folder panel
 * or take a photo, and the chosen path is returned as a result extra. ButterKnife injects the
 * views in onCreate, and the presenter drives progress, the empty state and the grid through the
 * SelectImageView methods. Camera results come back through onActivityResult to the presenter.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

import com.mvp.AppCompatActivityView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择图片界面
 */
public class SelectImageActivity extends AppCompatActivityView<SelectImageView, SelectImagePresenter>
        implements AlbumAdapter.OnImageClickListener, SelectImageView {

    /**
     * Result extra key: returnSelectedImage stores the chosen file path under it together with
     * RESULT_OK.
     */
    public static final String EXTRA_SELECT_SINGLE_IMAGE = "select_single_image";

    /**
     * Opens the picker for a result with a slide-up enter animation. The caller reads the path
     * from EXTRA_SELECT_SINGLE_IMAGE when resultCode is RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Bind(R.id.folder_selector)
    TextView folderSelector;
    @Bind(R.id.album_list)
    RecyclerView albumList;

    /**
     * Created on the first non-null folder passed to showFolder and reused for every later folder.
     */
    private AlbumAdapter albumAdapter;
    private GridLayoutManager layoutManager;
    @Bind(R.id.progressbar)
    LoadView progressBar;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.operate_panel)
    FrameLayout operatePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        ButterKnife.bind(this);
        // FolderManager is initialised here, before onResume starts the first scan, because
        // ImageScanTask reads its buckets from this singleton.
        FolderManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, including when returning from the camera or from another
        // screen.
        getPresenter().loadFolders();
    }

    @Override
    protected SelectImagePresenter createPresenter(SelectImageView view) {
        return new SelectImagePresenter();
    }

    @Override
    public void onImageClick(ImageItem item, int position) {
        returnSelectedImage(item.imagePath);
    }

    @OnClick(R.id.folder_selector)
    public void onFolderSelectorClick(View view) {
        // The panel is built with the application context and shown with operatePanel. The chosen
        // folder is handled by FolderSelectListener.
        FolderSelectPanel panel = new FolderSelectPanel(getApplicationContext(), new FolderSelectListener(this));
        panel.show(operatePanel);
    }

    @OnClick(R.id.camera_btn)
    public void onCameraClick() {
        getPresenter().openCamera(this);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        // A cancelled result carries no intent, so the caller receives no path.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation in startForResult. Applying it in finish covers both the
        // close path and the image-selected path.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setFolderName(String folderName) {
        folderSelector.setText(folderName);
    }

    @Override
    public void showFolders(List<ImageBucket> folders) {

    }

    @Override
    public void showFolder(ImageBucket folder) {
        // A null folder from an empty scan leaves the name and adapter unchanged, but the grid is
        // still set up.
        if (folder != null) setFolderName(folder.bucketName);
        if (layoutManager == null) {
            // Four columns with 2 dp spacing. The null check means the decoration is added only
            // once, so repeated calls do not stack spacing.
            layoutManager = new GridLayoutManager(albumList.getContext(), 4);
            albumList.setLayoutManager(layoutManager);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, DisplayUtils.dp2px(albumList.getContext(), 2.0F), false);
            albumList.addItemDecoration(decoration);
        }
        if (albumAdapter == null && folder != null) {
            albumAdapter = new AlbumAdapter(folder.imageList);
            albumAdapter.setOnImageClickListener(this);
            albumList.setAdapter(albumAdapter);
        } else if (folder != null) {
            // Later folders replace the adapter's images instead of creating a new adapter.
            albumAdapter.setImages(folder.imageList);
        }
    }

    @Override
    public void returnSelectedImage(String imagePath) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_SINGLE_IMAGE, imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter acts only on an OK camera result.
        getPresenter().handleActivityResult(requestCode, resultCode, data);
    }
}
