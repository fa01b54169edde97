/*
 * Lists scene image categories in a two-column grid that the presenter fills via showSceneTypes,
 * showing and hiding the progress and empty views around loading. Picking a category opens
 * SceneAlbumActivity for that category. If that screen returns OK, this one forwards the data as
 * its own result and closes, so a chosen image passes through both screens to the original caller.
 * Closing by the button or by back reports RESULT_OK without data.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.model.content.SceneImageCategory;

import com.mvp.AppCompatActivityView;

import java.util.List;

public class SceneAlbumTypeActivity extends AppCompatActivityView<SceneAlbumTypeView, SceneAlbumTypePresenter>
        implements SceneAlbumTypeAdapter.OnTypeClickListener, SceneAlbumTypeView {

    /**
     * Request code used when opening a category; onActivityResult forwards only results that carry
     * it.
     */
    private static final int REQUEST_CODE_ALBUM_TYPE = 9001;

    @Bind(R.id.close_btn)
    ImageButton closeBtn;
    @Bind(R.id.bar_title)
    TextView barTitle;
    @Bind(R.id.album_type_list)
    RecyclerView albumTypeList;
    @Bind(R.id.progressbar)
    LoadView progressbar;
    @Bind(R.id.emptyView)
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_album_type);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void showSceneTypes(List<SceneImageCategory> categories) {
        // The layout manager and spacing decoration are added only once; adding the decoration
        // again on a later call would stack a second set of gaps.
        if (albumTypeList.getLayoutManager() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            albumTypeList.setLayoutManager(layoutManager);
            albumTypeList.setHasFixedSize(true);
            // 16 dp matches the gap the adapter's ViewHolder subtracts three times when sizing its
            // square images.
            albumTypeList.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dp2px(getApplicationContext(), 16.0F), false));
        }
        SceneAlbumTypeAdapter albumTypeAdapter = (SceneAlbumTypeAdapter) albumTypeList.getAdapter();
        // The first call creates the adapter and registers this screen for clicks; later calls
        // hand the new list to the existing adapter.
        if (albumTypeAdapter == null) {
            albumTypeAdapter = new SceneAlbumTypeAdapter(categories);
            albumTypeAdapter.setOnTypeClickListener(this);
            albumTypeList.setAdapter(albumTypeAdapter);
        } else {
            albumTypeAdapter.updateTypes(categories);
        }
    }

    @Override
    public void onTypeClick(SceneImageCategory category, int position) {
        // The category id and name are read back by the album screen as sic_id and sic_name.
        SceneAlbumActivity.startForSceneType(this, category.categoryId, category.name
                , REQUEST_CODE_ALBUM_TYPE);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick(View v) {
        // Unlike the album screen, this screen always reports RESULT_OK on close, with no data
        // attached.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_ALBUM_TYPE is forwarded, together with its data,
        // before this screen closes as well.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM_TYPE:
                        setResult(RESULT_OK, data);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                }
                break;
        }
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SceneAlbumTypeActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    protected SceneAlbumTypePresenter createPresenter(SceneAlbumTypeView o) {
        // The presenter is built without the intent; start puts no extras on it.
        return new SceneAlbumTypePresenter();
    }
}
