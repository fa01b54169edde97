/*
 * A dialog fragment that shows a full-width menu of image sources, with a thin divider between
 * entries. The entries are an album option, an optional cloud image option, a scene image option
 * and a cancel option. The caller sets the listener and the cloud flag before the dialog is shown.
 * The menu is built in onActivityCreated from that flag, after onCreateView has found the
 * container it fills. Each option gets its own click listener object that holds this fragment, and
 * dismissal is reported to the listener when one is set.
 */
package cn.norvevik.liveapp.make.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;

import java.util.List;

/**
 * 选择图片弹出菜单面板
 *
 * Features:
 * <ul>
 * <li>每个菜单选项都设置了点击监听器</li>
 * <li>点击菜单面板范围之外时，自动消失</li>
 * </ul>
 */
public class SelectImageMenuPanel extends DialogFragment {
    public static final String MENU_NAME_LIST_KEY = "key_menu_name_list";
    /**
     * Each selection callback receives this panel; onDismissed receives the dialog interface
     * instead.
     */
    public static interface MenuListener {
        void onDismissed(DialogInterface dialog);

        void onMobileAlbumSelected(SelectImageMenuPanel dialog);
        void onCloudImageSelected(SelectImageMenuPanel dialog);
        void onSceneImageSelected(SelectImageMenuPanel dialog);
        void onCancelSelected(SelectImageMenuPanel dialog);
    }

    /**
     * Filled by populateMenu; it stays null until onCreateView has run.
     */
    LinearLayout menuContainer;
    private List<String> menuNames;
    MenuListener listener;
    /**
     * This flag is read only when the menu is built, so changing it after onActivityCreated does
     * not change a menu that is already shown.
     */
    private boolean showCloudImage;

    public void setShowCloudImage(boolean showCloudImage) {
        this.showCloudImage = showCloudImage;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and the
        // menu theme to take effect.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.MySelectImageMenuStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is forced to the full display width in pixels, while the height keeps
        // the value already in the window attributes.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(
                metrics.widthPixels,
                getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_select_image_popup_menu, container, false);
        menuContainer = (LinearLayout)rootView.findViewById(R.id.menu_container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is built here because menuContainer is set in onCreateView, and showCloudImage
        // must already hold its final value.
        populateMenu();
        getDialog().setCanceledOnTouchOutside(true);
        // Both runnables are posted instead of run now, so they execute on the UI thread after
        // this lifecycle callback returns.
        getView().post(new PanelTouchSetupRunnable(this));
        menuContainer.post(new PanelSlideInRunnable(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears about the dismissal before the base class handles it; with no
        // listener set, the dismissal goes ahead without a callback.
        if (listener != null) {
            listener.onDismissed(dialog);
        }
        super.onDismiss(dialog);
    }

    private void populateMenu() {
        // Clearing first means a second call rebuilds the list instead of appending to it.
        menuContainer.removeAllViews();

        View mobileAlbumItem = createMenuItem(getString(R.string.menu_mobile_album), true);
        mobileAlbumItem.setOnClickListener(new FirstOptionClickListener(this));
        menuContainer.addView(mobileAlbumItem);
        addDivider();
        // With the cloud option the menu has four options and three dividers; without it, three
        // options and two dividers. Cancel always comes last, with no divider after it.
        if (showCloudImage) {
            View cloudImageItem = createMenuItem(getString(R.string.menu_cloud_image), true);
            cloudImageItem.setOnClickListener(new SecondOptionClickListener(this));
            menuContainer.addView(cloudImageItem);
            addDivider();
        }

        View sceneImageItem = createMenuItem(getString(R.string.menu_scene_image), true);
        sceneImageItem.setOnClickListener(new ThirdOptionClickListener(this));
        menuContainer.addView(sceneImageItem);
        addDivider();

        // Cancel is the only option created with the non-translucent item background.
        View cancelMenuItem = createMenuItem(getString(R.string.menu_cancel), false);
        cancelMenuItem.setOnClickListener(new FourthOptionClickListener(this));
        menuContainer.addView(cancelMenuItem);
    }

    private void addDivider() {
        // Each divider fills the menu width, is one pixel tall and uses the menu divider color.
        View divider = new View(getActivity());
        divider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1));
        divider.setBackgroundColor(getActivity().getResources().getColor(
                R.color.menu_divider));
        menuContainer.addView(divider);
    }


    /**
     * 创建一个弹出菜单的选项文字视图
     */
    private View createMenuItem(String name, boolean isTranslucent) {
        // Each option is centered 16sp text (setTextSize(float) uses sp), at least 48dp tall with
        // 8dp padding on every side. isTranslucent chooses between the translucent and the
        // non-translucent background selectors.
        TextView optionName = new TextView(getActivity());
        optionName.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if(isTranslucent){
            optionName.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    R.drawable.selector_bg_popup_menu_item_translucence));
        }else{
            optionName.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    R.drawable.selector_bg_popup_menu_item));
        }
        optionName.setGravity(Gravity.CENTER);
        optionName.setMinHeight(DisplayUtils.dpToPx(getActivity(), 48));
        int padding = DisplayUtils.dpToPx(getActivity(), 8);
        optionName.setPadding(padding, padding, padding, padding);
        optionName.setTextSize(16f);
        optionName.setTextColor(getActivity().getResources().getColor(R.color.black_content));
        optionName.setText(name);
        return optionName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1001 is handled, by logging the "test" string
        // extra from the returned intent; any other result is only passed to the base class.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1001) {
                Log.i("test", data.getStringExtra("test"));
            }
        }
    }
}
