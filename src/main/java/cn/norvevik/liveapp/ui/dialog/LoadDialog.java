/*
 * Modal loading indicator: a centred, fixed-size box holding a LoadView and an optional message
 * line, with its children fading in. The content is built in code in onCreate, which runs on the
 * first show, so the message must be set through setLoadText before show. The static helpers do
 * exactly that and return the shown dialog so the caller can dismiss it.
 */
package cn.norvevik.liveapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

/**
 * 自定义Load Dialog
 */
public class LoadDialog extends Dialog {
    private LoadView loadView;
    private TextView messageView;
    private String loadText;
    private boolean loading;
    private Handler handler;
    private String message;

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
        setCanceledOnTouchOutside(false);

        loadView = new LoadView(getContext());

        messageView = new TextView(getContext());
        // Hidden until refreshText finds a non-empty loadText, so a null or empty text leaves no
        // gap under the LoadView.
        messageView.setVisibility(View.GONE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.argb(0xff, 0x44, 0x44, 0x44));
        float density = getContext().getResources().getDisplayMetrics().density;
        // Top padding of 5 dp converted to pixels, for example 10 px at density 2.0.
        messageView.setPadding(0, (int) (5 * density), 0, 0);
        messageView.setTextSize(14);
        refreshText();

        LinearLayout ll = new LinearLayout(getContext());
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.maker_loading_background);
        // Each child fades from transparent to opaque when the layout is first laid out.
        Animation animation = new AlphaAnimation(0, 1);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        ll.setLayoutAnimation(lac);
        ll.addView(loadView);
        ll.addView(messageView);
        setContentView(ll);

        Drawable background = ll.getBackground();
        // The window takes the background drawable's intrinsic size, so the box matches that
        // drawable's size regardless of its content.
        getWindow().setLayout(background.getIntrinsicWidth(), background.getIntrinsicHeight());

        handler = new Handler();
    }

    private void refreshText() {
        Logger.log("loadText " + loadText);
        if (!TextUtils.isEmpty(loadText)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(loadText);
        }
    }

    /**
     * 直接显示一个 Load Dialog
     *
     * @param context - {@link android.content.Context}
     */
    public static LoadDialog showLoading(Context context) {
        LoadDialog loadDialog = new LoadDialog(context);
        loadDialog.show();
        return loadDialog;
    }

    public static LoadDialog showLoadingWithText(Context context, String loadText) {
        LoadDialog dialog = new LoadDialog(context);
        dialog.setLoadText(loadText);
        dialog.show();
        return dialog;
    }

    /**
     * Only stores the text. It appears only if set before the dialog is first shown, since
     * refreshText runs from onCreate.
     */
    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }
}
