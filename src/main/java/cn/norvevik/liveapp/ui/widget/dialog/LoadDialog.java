/*
 * A centered loading dialog that stacks a LoadView above an optional message line, and that
 * touches outside it do not dismiss. The view tree is built in onCreate, which Dialog runs on the
 * first show. refreshText is called only from onCreate, so setMessage must come before show for
 * the text to appear; later calls only store the string. showLoading and showLoadingWithText
 * create and show a dialog in one step and return it so the caller can dismiss it.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

public class LoadDialog extends Dialog {
    private LoadView loadView;
    private String message;
    private String label;
    private TextView textView;
    private boolean pending;
    private Handler handler;

    public LoadDialog(Context context) {
        this(context, R.style.MaterialDialogSheet);
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // Only outside touches are blocked here; the cancelable flag is left unchanged.
        setCanceledOnTouchOutside(false);

        loadView = new LoadView(getContext());
        textView = new TextView(getContext());
        textView.setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.argb(255, 68, 68, 68));

        float density = getContext().getResources().getDisplayMetrics().density;
        // The 5 dp top gap is converted with the screen density, so at density 2.0 it is 10 px
        // between the LoadView and the text.
        textView.setPadding(0, (int)(5 * density), 0, 0);
        textView.setTextSize(14f);
        // This must run after textView exists. With a null or empty message the text view stays
        // GONE and only the LoadView is shown.
        refreshText();

        final LinearLayout layout = new LinearLayout(getContext());
        int padding = DisplayUtils.dp2px(layout.getContext(), 8);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.maker_loading_background);
        AlphaAnimation moveAnimation = new AlphaAnimation(0, 1);
        // The layout animation fades each child from transparent to opaque when the layout first
        // lays out its children.
        layout.setLayoutAnimation(new LayoutAnimationController(moveAnimation));
        layout.addView(loadView);
        layout.addView(textView);
        setContentView(layout);

        layout.getBackground();

        // -2 is WRAP_CONTENT for both width and height, so the window sizes itself to the padded
        // layout; it is set after setContentView.
        getWindow().setLayout(-2, -2);
        handler = new Handler();
    }

    private void refreshText() {
        timber.log.Timber.v("loadText " + message, new Object[0]);
        if(!TextUtils.isEmpty(message)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
    }

    public static LoadDialog showLoading(Context context) {
        LoadDialog loadingDialog = new LoadDialog(context);
        loadingDialog.show();
        return loadingDialog;
    }

    public static LoadDialog showLoadingWithText(Context context, String text) {
        LoadDialog loadingDialog = new LoadDialog(context);
        // The message is stored before show, so refreshText in onCreate picks it up.
        loadingDialog.setMessage(text);
        loadingDialog.show();
        return loadingDialog;
    }

    public void show() {
        super.show();
    }

    /**
     * This only stores the value; on a dialog that has already been shown, the text view is not
     * updated.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
