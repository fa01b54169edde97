/*
 * Displays a QR code image with a title and a date, and can save the shown bitmap to external
 * storage. The three start overloads pack a title, an image URL and a timestamp in seconds into
 * intent extras. onCreate reads these back, or reads them from saved state, then sizes the image
 * as a square, formats the date and asks Universal Image Loader to fetch the URL. The same three
 * keys are used for the intent and the saved-state bundle, so the writes in onSaveInstanceState
 * must match both read paths.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 查看二维码
 */
public class CheckQRCodeActivity extends AppCompatActivity {

    @Bind(R.id.qrcode_image)
    ImageView qrCodeImage;
    @Bind(R.id.loading_view)
    LoadView loadView;
    @Bind(R.id.qrcode_title)
    TextView qrCodeTitle;
    @Bind(R.id.qrcode_date)
    TextView qrCodeDate;
    @Bind(R.id.qrcode_image_lay)
    View qrCodeImageLay;
    @Bind(R.id.qrcode_save)
    Button qrCodeSave;

    /**
     * These keys serve both as intent extra names and as saved-state bundle keys.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IMAGE = "extra_image";
    private static final String EXTRA_DATETIME = "extra_datetime";

    private String title;
    private String image;
    /**
     * Seconds since the epoch. A value of 0 means no time was given and the current date is shown.
     */
    private long datetime;

    public static void start(Context context, MyScene scene) {
        Intent i = new Intent(context, CheckQRCodeActivity.class);
        i.putExtra(EXTRA_TITLE, scene.title);
        i.putExtra(EXTRA_IMAGE, scene.qrcode);
        i.putExtra(EXTRA_DATETIME, scene.updateTime);
        context.startActivity(i);
    }

    public static void start(Context context, SceneAlbum sceneAlbum) {
        Intent i = new Intent(context, CheckQRCodeActivity.class);
        i.putExtra(EXTRA_TITLE, sceneAlbum.title);
        i.putExtra(EXTRA_IMAGE, sceneAlbum.qrcode);
        i.putExtra(EXTRA_DATETIME, sceneAlbum.updateTime);
        context.startActivity(i);
    }

    public static void start(Context context, ShareModel shareModel) {
        Intent i = new Intent(context, CheckQRCodeActivity.class);
        i.putExtra(EXTRA_TITLE, shareModel.shareTitle);
        i.putExtra(EXTRA_IMAGE, shareModel.qrcodeUrl);
        // Passing 0 makes onCreate fall back to today's date, since a share has no update time.
        i.putExtra(EXTRA_DATETIME, 0);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_qr_code);
        ButterKnife.bind(this);

        // When the activity is recreated, the saved values take precedence over the original
        // intent.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(EXTRA_TITLE);
            image = savedInstanceState.getString(EXTRA_IMAGE);
            datetime = savedInstanceState.getLong(EXTRA_DATETIME);
        } else {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            image = getIntent().getStringExtra(EXTRA_IMAGE);
            datetime = getIntent().getLongExtra(EXTRA_DATETIME, 0);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The screen width minus 128dp, rounded. For example, 1080px at density 3 gives 1080 - 384
        // + 0.5 = 696.5, which is cast to 696.
        final int width = (int) (displayMetrics.widthPixels - displayMetrics.density * 128 + 0.5f);

        ViewGroup.LayoutParams layoutParams = qrCodeImage.getLayoutParams();
        // Width and height are equal, so the QR image is laid out square.
        layoutParams.width = width; layoutParams.height = width;
        qrCodeImage.setLayoutParams(layoutParams);

        long millis;
        if (datetime == 0) {
            millis = System.currentTimeMillis();
        } else {
            // Converts seconds to the milliseconds that DateFormat expects. For example,
            // 1500000000 becomes 1500000000000.
            millis = datetime * 1000;
        }
        CharSequence dateStr = DateFormat.format("yyyy-MM-dd", millis);
        // The title is shown between dashes, as "- title -".
        qrCodeTitle.setText("- "+ EmptyChecks.blankIfNotEmpty(title) +" -");
        qrCodeDate.setText(dateStr);

        DisplayImageOptions options = ImageOptions.getDefaultOptions();

        // The load runs asynchronously, so the image view may still have no drawable when save is
        // tapped.
        ImageLoader.getInstance().displayImage(image, qrCodeImage, options);
    }

    @OnClick(R.id.button_back)
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.qrcode_save)
    public void save(View v) {

        Drawable drawable = qrCodeImage.getDrawable();

        // With no drawable yet, the tap does nothing.
        if(drawable != null){
            // The cast requires the loader to have set a BitmapDrawable.
            Bitmap image = ((BitmapDrawable)drawable).getBitmap();
            String filename = "qr.png";
            if(this.image != null){
                // The file name keeps the leading slash from the last URL segment. For example,
                // ".../q/abc.png" becomes "/abc.png", and ".../q/abc.jpg" becomes "/abc.jpg.png".
                filename = this.image.substring(this.image.lastIndexOf("/"), this.image.length());
            }
            if(!filename.endsWith(".png")){
                filename = filename + ".png";
            }
            // The target directory is "LiveApp/qr", resolved through the library's
            // external-storage helper.
            File appDir =  FileUtils.getExternalStorageDir("LiveApp"+File.separator+"qr");
            File file = new File(appDir+"/" + filename);
            ByteArrayOutputStream ban = null;
            FileOutputStream fos = null;

            try{
                ban = new ByteArrayOutputStream();
                // The bitmap is compressed fully into memory, then written to the file in a single
                // write.
                image.compress(Bitmap.CompressFormat.JPEG, 100, ban);
                byte[] byteArray = ban.toByteArray();
                fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.flush();
                // The success prompt appears only when the write finished. A failure only prints a
                // stack trace, with no message to the user.
                PromptView.showDefaultPrompt(this, "成功保存到"+file.getPath());
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                try {
                    // The file stream is closed first. If closing it throws, the byte stream is
                    // not closed.
                    if(fos != null)  fos.close();
                    if(ban != null)  ban.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(EXTRA_TITLE, title);
            outState.putString(EXTRA_IMAGE, image);
            outState.putLong(EXTRA_DATETIME, datetime);
        }
    }

    /**
     * This runs after onCreate and stores the same values again. It does not refresh the views,
     * which were already filled from the saved-state branch in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(EXTRA_TITLE);
            image = savedInstanceState.getString(EXTRA_IMAGE);
            datetime = savedInstanceState.getLong(EXTRA_DATETIME);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding after super clears the six bound fields, so no view reference outlives the
        // activity.
        ButterKnife.unbind(this);
    }
}
