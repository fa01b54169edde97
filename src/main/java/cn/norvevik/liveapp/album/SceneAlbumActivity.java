/*
 * Shows a three-column grid of scene images for either one category or one user, depending on
 * which extra the launching intent carries, and loads more pages as the list scrolls. The
 * presenter built in createPresenter from that intent drives the screen through the AlbumListView
 * callbacks: progress, empty text, folder name, the first page via showImages and later pages via
 * appendImages. Tapping an image opens OriginImageActivity for a result. An OK result from there
 * is passed straight back to this screen's caller, and this screen then closes too.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadMoreRecyclerView;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.model.content.SceneImage;

import com.mvp.AppCompatActivityView;

import java.util.List;

public class SceneAlbumActivity extends AppCompatActivityView<AlbumListView, SceneAlbumPresenter>
        implements SceneAlbumAdapter.OnImageClickListener, AlbumListView
        , LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Request code for the full-size image screen; onActivityResult matches on it to forward that
     * screen's result.
     */
    private static final int REQUEST_CODE_ORIGIN_IMAGE = 2001;

    @Bind(R.id.close_btn)
    ImageButton closeBtn;
    @Bind(R.id.album_list)
    LoadMoreRecyclerView albumList;
    @Bind(R.id.progressbar)
    LoadView progressbar;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.scene_type_name)
    TextView sceneTypeName;

    /**
     * Set by showImages; onScrolled relies on it to show the load-more state.
     */
    SceneAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_album);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected SceneAlbumPresenter createPresenter(AlbumListView o) {
        // The presenter receives the launching intent, so it sees whichever of the sic_id/sic_name
        // or si_user_id extras the start methods put there.
        return new SceneAlbumPresenter(this, getIntent());
    }

    @Override
    public void setFolderName(String name) {
        sceneTypeName.setText(name);
    }

    @Override
    public void setEmptyText(CharSequence text) {
        emptyView.setText(text);
        // LinkMovementMethod makes any link spans in the empty text respond to taps.
        emptyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showImages(List<SceneImage> items) {
        // Reuses the adapter already on the list. The grid, decoration and load-more listener are
        // set up only on the first call, and later calls just replace the items.
        adapter = (SceneAlbumAdapter) albumList.getAdapter();
        if (adapter == null) {
            adapter = new SceneAlbumAdapter(items);
            adapter.setOnImageClickListener(this);
            // Three columns, matching GRID_COLUMNS in the adapter's ViewHolder, whose square cell
            // size assumes this count.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            layoutManager.setSpanSizeLookup(new SceneAlbumSpanSizeLookup(this));
            albumList.setLayoutManager(layoutManager);
            albumList.setHasFixedSize(true);
            // 4 dp is the same gap the adapter's ViewHolder subtracts four times when sizing each
            // cell.
            albumList.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dp2px(getApplicationContext(), 4.0F), false));
            albumList.setAdapter(adapter);
            albumList.setOnLoadMoreListener(this);
        } else {
            adapter.updateItems(items);
        }
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick(View v) {
        // Only startForUser puts si_user_id in the intent, so only that caller gets RESULT_OK on
        // close; a category launch keeps the default canceled result.
        if (getIntent().getIntExtra("si_user_id", -1) != -1) {
            setResult(RESULT_OK);
        }
        finish();
        // Called after finish to replace the exit animation with a fade-in and a slide out to the
        // bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // Same result rule as onCloseClick, so back and close end the screen the same way for the
        // caller.
        if (getIntent().getIntExtra("si_user_id", -1) != -1) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    /**
     * Opens one category's album; sic_name is also passed on to OriginImageActivity when an image
     * is tapped.
     */
    public static void startForSceneType(Activity activity, int categoryId, String categoryName, int requestCode) {
        Intent intent = new Intent(activity, SceneAlbumActivity.class);
        intent.putExtra("sic_id", categoryId);
        intent.putExtra("sic_name", categoryName);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    public static void startForUser(Activity activity, int userId, int requestCode) {
        Intent intent = new Intent(activity, SceneAlbumActivity.class);
        intent.putExtra("si_user_id", userId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_ORIGIN_IMAGE is acted on. Its data becomes this
        // screen's result and the screen closes, so the chosen image reaches whoever started the
        // album. Any other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_ORIGIN_IMAGE:
                        setResult(RESULT_OK, data);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                }
                break;
        }
    }

    @Override
    public void onImageClick(SceneImage image, int position) {
        // Passes both the thumbnail and the full image value of the tapped item, plus the category
        // name from the intent.
        OriginImageActivity.start(this, image.imageThumbnail, image.image
                , getIntent().getStringExtra("sic_name")
                , REQUEST_CODE_ORIGIN_IMAGE);
    }

    /**
     * Time of the last load-more request, read by appendImages to keep the loading state shown for
     * a minimum time.
     */
    private long lastLoadTime;

    @Override
    public void onScrolled(int dx, int dy) {
        // Skipped while finishing so no page request starts for a closing screen. The time is
        // recorded before calling the presenter, so appendImages measures from the request even if
        // results come back at once.
        if (!isFinishing()) {
            adapter.startLoadMore();
            lastLoadTime = System.currentTimeMillis();
            getPresenter().loadNextPage();
        }
    }

    /**
     * Example: results that arrive 500 ms after the request wait another 1500 ms. At 2000 ms or
     * later, they are handed over at once.
     */
    @Override
    public void appendImages(List<SceneImage> results) {
        // loading lasts at least 2000 ms before the results are handed over
        long duration = 2000L - (System.currentTimeMillis() - lastLoadTime);
        // Zero or negative when the request took 2000 ms or more; for example, 2300 ms gives -300
        // and the results run immediately.
        if (duration > 0) {
            // A Handler created here uses the current thread's looper, so the delayed refresh runs
            // on this same thread.
            new Handler().postDelayed(new SceneAlbumRefreshRunnable(this, results), duration);
        } else {
            new SceneAlbumRefreshRunnable(this, results).run();
        }
    }
}
