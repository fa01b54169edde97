/*
 * Runs as a fragment with no view. show adds it to the FragmentManager, onCreate opens the source
 * dialog, and chooseSource starts the camera, album or scene library. onActivityResult then passes
 * the image through onSourceImage, an optional crop request, and onChosen. Every outcome ends in
 * onChosen or onCancelled, which tell the callback and then remove the fragment. requestId,
 * sourceChosen and the picker's state are saved, so a recreation during the external activity
 * carries on instead of reopening the menu.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.album.OriginImageActivity;
import cn.norvevik.liveapp.album.SceneAlbumTypeActivity;
import cn.norvevik.liveapp.utils.ImagePicker;
import cn.norvevik.liveapp.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 选择图片
 * Lets the user take a photo, pick one from the phone's album or from the scene image library,
 * crops it to a square when asked to, and hands the image's Uri to a callback. It is added to a
 * FragmentManager without a view, offers the sources in a dialog, and removes itself once an image
 * was handed over or the choice was cancelled.
 * <p>
 * The callback is the one given to setCallback, else the target fragment given to
 * show(Fragment, int), which then has to implement ImageChooserCallback.
 */
public class ImageChooserFragment extends Fragment {

    /**
     * One tag for every chooser, used only when adding it.
     */
    private static final String TAG = "image_chooser";
    private static final String ARG_CROP = "crop";
    private static final String STATE_REQUEST_ID = "request_id";
    private static final String STATE_SOURCE_CHOSEN = "source_chosen";
    /**
     * Used both as request codes and, in chooseSource, as the source a menu item stands for.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 111;
    private static final int REQUEST_PICK_IMAGE = 112;
    private static final int REQUEST_CROP_IMAGE = 113;
    private static final int REQUEST_SCENE_IMAGE = 114;
    /**
     * Side of the square a crop produces, in px.
     */
    private static final int CROP_SIZE = 200;

    /**
     * Set only by newInstance and not restored after a recreation; show(Fragment, int) uses it,
     * while removeSelf uses getFragmentManager.
     */
    private FragmentManager fragmentManager;
    /**
     * Not part of the saved state, so after a recreation getCallback falls back to the target
     * fragment.
     */
    private ImageChooserCallback callback;
    /**
     * Handed back unchanged to the callback, so one callback can tell several choosers apart.
     */
    private int requestId;
    private final ImagePicker imagePicker = new ImagePicker();
    /**
     * Package-visible for chooseSource's dismissals; null until showSources runs.
     */
    ConfirmDialog dialog;
    /**
     * Set once a source was picked, so closing the dialog then is not a cancel.
     */
    boolean sourceChosen;

    /**
     * A chooser to be shown later with show(Fragment, int). crop asks for a square crop of the
     * chosen image.
     */
    public static ImageChooserFragment newInstance(FragmentManager fragmentManager, boolean crop) {
        ImageChooserFragment fragment = new ImageChooserFragment();
        Bundle args = new Bundle();
        // The crop flag lives in the arguments bundle, which the framework restores on recreation,
        // unlike the fields.
        args.putBoolean(ARG_CROP, crop);
        fragment.setArguments(args);
        fragment.fragmentManager = fragmentManager;
        return fragment;
    }

    /**
     * Shows a chooser at once; its callback is then given with setCallback.
     */
    public static ImageChooserFragment show(FragmentManager fragmentManager, boolean crop) {
        ImageChooserFragment fragment = newInstance(fragmentManager, crop);
        // Added with no container, so the fragment has no view and only shows its dialog.
        fragmentManager.beginTransaction().add(fragment, TAG).commit();
        return fragment;
    }

    /**
     * Shows the chooser for target, which hears the result with requestCode as its id.
     */
    public void show(Fragment target, int requestCode) {
        // The request code becomes both the target's code and requestId, which is what the
        // callback receives.
        setTargetFragment(target, requestCode);
        requestId = requestCode;
        fragmentManager.beginTransaction().add(this, TAG).commit();
    }

    /**
     * callback hears the result with requestId as its id.
     */
    public void setCallback(ImageChooserCallback callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start has no saved state and keeps the defaults: requestId as set before adding,
        // and sourceChosen false.
        if (savedInstanceState != null) {
            imagePicker.restoreState(savedInstanceState);
            requestId = savedInstanceState.getInt(STATE_REQUEST_ID);
            sourceChosen = savedInstanceState.getBoolean(STATE_SOURCE_CHOSEN);
        }
        // After a recreation the sources are offered again unless a picker is already running.
        if (!sourceChosen) {
            showSources();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's saved state lets a result arriving after recreation still find the camera
        // or crop output.
        imagePicker.saveState(outState);
        outState.putInt(STATE_REQUEST_ID, requestId);
        outState.putBoolean(STATE_SOURCE_CHOSEN, sourceChosen);
    }

    private void showSources() {
        Context context = getActivity();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.addView(createItem(context, "拍照", new ImageSourceClickListener(this, REQUEST_CAPTURE_IMAGE)));
        menu.addView(createDivider(context));
        menu.addView(createItem(context, "从相册选择", new ImageSourceClickListener(this, REQUEST_PICK_IMAGE)));
        menu.addView(createDivider(context));
        menu.addView(createItem(context, getString(R.string.menu_scene_image), new ImageSourceClickListener(this, REQUEST_SCENE_IMAGE)));
        menu.addView(createDivider(context));
        // The cancel item passes 0, which chooseSource treats as no source.
        menu.addView(createItem(context, "取消", new ImageSourceClickListener(this, 0)));

        // The menu items act as the buttons, so the dialog's own button row is hidden.
        dialog = ConfirmDialog.create(context).setContentView(menu).setButtonsVisibility(View.GONE);
        // Set on the inner AlertDialog, so a back press also closes the menu as a cancel.
        dialog.dialog.setOnDismissListener(new ImageChooserDismissListener(this));
        dialog.show();
    }

    private static TextView createItem(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = DisplayUtils.dpToPx(context, 16);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    private static View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, DisplayUtils.dpToPx(context, 0.5f))));
        return divider;
    }

    /**
     * Starts the camera for REQUEST_CAPTURE_IMAGE, the album for REQUEST_PICK_IMAGE, the scene image
     * library for REQUEST_SCENE_IMAGE; any other value cancels.
     */
    final void chooseSource(int source) {
        if (source == REQUEST_CAPTURE_IMAGE) {
            // sourceChosen is set before dismiss so the dismiss listener does not report this pick
            // as a cancel.
            sourceChosen = true;
            dialog.dismiss();
            try {
                startActivityForResult(ImageUtils.createCameraIntent(getActivity()), REQUEST_CAPTURE_IMAGE);
            } catch (Exception e) {
                // The flag is already set, so the dismiss listener stays quiet and this call is
                // the only cancel reported.
                Logger.e(e, "camera unavailable");
                onCancelled();
            }
        } else if (source == REQUEST_PICK_IMAGE
                && ImageUtils.createAlbumIntent().resolveActivity(getActivity().getPackageManager()) != null) {
            // Reached only when some app handles the album intent; otherwise the else branch
            // dismisses and the dismiss listener reports a cancel.
            sourceChosen = true;
            dialog.dismiss();
            startActivityForResult(ImageUtils.createAlbumIntent(), REQUEST_PICK_IMAGE);
        } else if (source == REQUEST_SCENE_IMAGE) {
            sourceChosen = true;
            dialog.dismiss();
            startActivityForResult(new Intent(getActivity(), SceneAlbumTypeActivity.class), REQUEST_SCENE_IMAGE);
        } else {
            // The dismiss listener reports the cancel.
            dialog.dismiss();
        }
    }

    /**
     * Every request is also given to the picker, which keeps its output location for the result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Crop requests from onSourceImage also pass through here, since they call this override.
        imagePicker.onStartActivityForResult(intent, null, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result ends the chooser as cancelled, including a cancelled crop, whose
        // uncropped image is then dropped.
        if (Activity.RESULT_OK != resultCode) {
            onCancelled();
            return;
        }
        // A request code not listed here leaves the fragment in place and calls no callback.
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                onSourceImage(ImageUtils.getCapturedImage(getActivity(), imagePicker, resultCode, data));
                break;
            case REQUEST_PICK_IMAGE:
                // An album result without data is handed on as a null Uri.
                onSourceImage(data != null ? data.getData() : null);
                break;
            case REQUEST_CROP_IMAGE:
                // A crop result is final and goes straight to onChosen, so an image is never
                // cropped twice.
                onChosen(ImageUtils.getCroppedImage(getActivity(), imagePicker, resultCode, data));
                break;
            case REQUEST_SCENE_IMAGE:
                // The library answers RESULT_OK without data when closed. A chosen image is handed
                // on as the copy the image loader cached while showing it in full.
                if (data == null) {
                    onCancelled();
                } else {
                    File cached = DiskCacheUtils.findInCache(data.getStringExtra(OriginImageActivity.EXTRA_SI_IMAGE), ImageLoader.getInstance().getDiskCache());
                    // If the image is not in the disk cache, a null Uri is handed on and the
                    // callback receives null.
                    onSourceImage(cached != null ? Uri.fromFile(cached) : null);
                }
                break;
        }
    }

    /**
     * Crops the image first when asked to and some app can crop; otherwise hands it over as is.
     */
    private void onSourceImage(Uri uri) {
        // A null Uri is never cropped; it goes to onChosen as it is.
        if (uri != null && getArguments().getBoolean(ARG_CROP)) {
            // Asks for a 1 by 1 aspect and a CROP_SIZE square, 200 by 200 px.
            Intent intent = ImageUtils.createCropIntent(getActivity(), uri, 1, 1, CROP_SIZE, CROP_SIZE);
            // With no app able to crop, the uncropped image is handed over instead.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP_IMAGE);
                return;
            }
        }
        onChosen(uri);
    }

    private ImageChooserCallback getCallback() {
        // An explicit callback wins over the target fragment; a target that does not implement
        // ImageChooserCallback gives null.
        if (callback != null) {
            return callback;
        }
        Fragment target = getTargetFragment();
        return target instanceof ImageChooserCallback ? (ImageChooserCallback) target : null;
    }

    private void onChosen(Uri uri) {
        ImageChooserCallback chooserCallback = getCallback();
        // With no callback the result is dropped, but the fragment is still removed.
        if (chooserCallback != null) {
            chooserCallback.onImageChosen(requestId, uri);
        }
        removeSelf();
    }

    final void onCancelled() {
        ImageChooserCallback chooserCallback = getCallback();
        if (chooserCallback != null) {
            chooserCallback.onImageCancelled(requestId);
        }
        removeSelf();
    }

    private void removeSelf() {
        // Null when the fragment is not added. State loss is allowed because a result can arrive
        // after the activity saved its state, when a plain commit would throw.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Hears the outcome of a chooser. reqId is the id given with the callback or the target.
     */
    public interface ImageChooserCallback {

        /**
         * uri is null when the source returned no image.
         */
        void onImageChosen(int reqId, @Nullable Uri uri);

        /**
         * Called after a back-out from the menu, a non-OK result, an unavailable camera or a scene
         * library closed without a choice.
         */
        void onImageCancelled(int reqId);
    }
}
