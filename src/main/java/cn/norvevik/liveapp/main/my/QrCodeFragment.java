/*
 * Shows a scene's QR code as a square sized from the screen width, with the scene title and
 * last-update date. When the save button is tapped, it writes the shown image to external storage.
 * The factory methods store the URL and the scene as JSON in the fragment arguments. onViewCreated
 * reads them back after ButterKnife has bound the views in onCreateView, then starts loading the
 * image through ImageLoader. The URL it uses is kept in qrUrl so that save can name the file from
 * it.
 */
package cn.norvevik.liveapp.main.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrCodeFragment extends Fragment {

    /**
     * Argument keys for the QR image URL and for the scene serialized to JSON with GsonUtils;
     * onViewCreated reads both back.
     */
    public static final String ARG_QR_URL = "qr_url";
    public static final String ARG_ENTITY = "entity";
    @Bind(R.id.qrcode_image)
    ImageView qrcodeImage;
    @Bind(R.id.loadLayout)
    LoadView loadLayout;
    @Bind(R.id.qrcode_title)
    TextView qrcodeTitle;
    @Bind(R.id.qrcode_date)
    TextView qrcodeDate;
    @Bind(R.id.qrcode_image_lay)
    View qrcodeImageLay;
    @Bind(R.id.qrcode_save)
    Button qrcodeSave;

    /**
     * The URL actually displayed, which save uses to build the file name; it stays null until a
     * scene entity is present.
     */
    private String qrUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_check_qr_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A null or empty url makes the fragment fall back to the scene's own qrcode field.
     */
    public static Fragment createWithUrl(String url, MyScene scene) {
        QrCodeFragment fragment = new QrCodeFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_QR_URL, url);
        arguments.putString(ARG_ENTITY, GsonUtils.toJson(scene));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The bundle must hold ARG_ENTITY as scene JSON, or onViewCreated loads nothing.
     */
    public static Fragment createWithArguments(Bundle arguments){
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // To get screen size
        DisplayMetrics display = getActivity().getResources().getDisplayMetrics();
        // Takes the screen width minus 64 dp on each side, rounded to nearest. At 1080 px and
        // density 3 that is 1080 - 384 + 0.5 = 696.5, truncated to 696 px.
        int screenWidthPixel = (int) (display.widthPixels - (64 + 64) * display.density + 0.5f);
        // The height will be equal to the width
        ViewGroup.LayoutParams params = qrcodeImage.getLayoutParams();
        params.width = screenWidthPixel;
        params.height = screenWidthPixel;
        qrcodeImage.setLayoutParams(params);
        // With no entity, the title, date and image stay empty and qrUrl stays null.
        String entity = getArguments().getString(ARG_ENTITY);
        if (!TextUtils.isEmpty(entity)) {
            MyScene scene = GsonUtils.fromJson(entity, MyScene.class);
            String argUrl = getArguments().getString(ARG_QR_URL);
            qrUrl = TextUtils.isEmpty(argUrl) ? scene.qrcode : argUrl;
            qrcodeTitle.setText("- " + scene.title + " -");
            // updateTime is taken as seconds, and multiplying by 1000L converts it to milliseconds
            // in long arithmetic.
            CharSequence text = DateFormat.format("yyyy-MM-dd", scene.updateTime * 1000L);
            qrcodeDate.setText(text);
            // Loading is asynchronous, so save finds no drawable until the image has arrived.
            ImageLoader.getInstance().displayImage(qrUrl, qrcodeImage, new QrImageLoadingListener(this));
        }
    }

    @OnClick(R.id.qrcode_save)
    public void save(View view){
        Drawable drawable = qrcodeImage.getDrawable();
        // A tap before the image has loaded does nothing.
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            String fileName = "qr.png";
            if(qrUrl != null){
                // The name is everything from the last slash on, slash included, plus .png. A URL
                // ending in /abc gives /abc.png, and without qrUrl the name stays qr.png.
                int start = qrUrl.lastIndexOf("/");
                int end = qrUrl.length();
                fileName = qrUrl.substring(start, end) + ".png";
            }
            // An existing file of the same name is overwritten, since FileOutputStream truncates
            // by default.
            File destDir = FileUtils.getExternalStorageDir("LiveApp" + File.separator + "qr");
            File qrFile = new File(destDir + "/" + fileName);
            ByteArrayOutputStream outputStream = null;
            byte[] bytes;
            FileOutputStream fileOutputStream = null;
            try {
                // The bitmap is compressed into memory at quality 100 first, then written to the
                // file in one call.
                outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream );
                bytes = outputStream.toByteArray();
                fileOutputStream = new FileOutputStream(qrFile);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                ToastUtils.showToast(getActivity(), "保存成功\n" + qrFile.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no views after its view is destroyed.
        ButterKnife.unbind(this);
    }
}
