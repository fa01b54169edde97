/*
 * Full-screen image viewer that is started for a result. start packs the thumbnail, URL and title
 * into extras, and onCreate shows the thumbnail with a load listener that is given the URL of the
 * original. OK returns that URL and closes, while close just finishes.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：先显示缩略图，再换成原图。确定后把原图地址返回给调用者。
 */
public class OriginImageActivity extends AppCompatActivity {

    /**
     * 素材库（request 1002）的结果在编辑器中按这个 key 读取
     */
    public static final String EXTRA_SI_IMAGE = "si_image";

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.bar_title)
    TextView barTitle;

    /**
     * Set from the intent in onCreate. Both the original load and the OK result use it.
     */
    private String url;

    /**
     * title 为 null 时不显示标题
     */
    public static void start(Activity activity, String thumbnail, String url, String title, int requestCode) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(activity, OriginImageActivity.class);
        intent.putExtra("oi_thumbnail", thumbnail);
        intent.putExtra("oi_url", url);
        intent.putExtra("oi_title", title);
        activity.startActivityForResult(intent, requestCode);
        // Called right after starting the activity, so the fade replaces the default opening
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_image);
        // Must follow setContentView, because the bound views are looked up in the layout that was
        // set.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("oi_url");
        barTitle.setText(getIntent().getStringExtra("oi_title"));
        // 缩略图加载成功或失败之后都会接着加载原图
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("oi_thumbnail"), image,
                ImageOptions.getDisplayOptions(), new OriginImageLoadListener(this, url));
    }

    /**
     * 原图加载完成前，imageView 中保留缩略图
     */
    void loadOriginal(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getDefaultOptions());
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick(View v) {
        // No setResult is made, so the caller gets RESULT_CANCELED with no data.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 我的云图库（request 1003）按 SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE 读取，素材库按
     * EXTRA_SI_IMAGE 读取，所以两个 key 都放入原图地址
     */
    @OnClick(R.id.ok_btn)
    public void onOKClick(View v) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SI_IMAGE, url);
        data.putExtra(SelectImageActivity.EXTRA_SELECT_SINGLE_IMAGE, url);
        setResult(RESULT_OK, data);
        finish();
    }
}
