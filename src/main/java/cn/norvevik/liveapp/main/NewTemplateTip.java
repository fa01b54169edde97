/*
 * Shows a centered modal dialog sized as a fraction of the screen. It holds an image, a
 * description and a loading indicator that is made visible at construction. Its close control is
 * wired to a listener that receives this dialog.
 */
package cn.norvevik.liveapp.main;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

public class NewTemplateTip extends Dialog{
    private ImageView imageView;
    private TextView descView;
    private LoadView loadView;
    private View loadViewLayout;
    public NewTemplateTip(Context context) {
        super(context, R.style.MaterialDialogSheet);
        getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080×1920 display gives 810×1344; the int casts truncate any fraction.
        getWindow().setLayout((int)(dm.widthPixels * 0.75f), (int)(dm.heightPixels * 0.7f));
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.newtemplatetip_dialog);

        // The views are looked up only after setContentView, because the layout must be inflated
        // before its children can be found.
        FrameLayout frameLayout = (FrameLayout) getWindow().findViewById(R.id.newTemplate_container);
        imageView = (ImageView) frameLayout.findViewById(R.id.newTemplate_imageView);
        descView = (TextView) frameLayout.findViewById(R.id.newTemplate_desc);
        loadViewLayout =  frameLayout.findViewById(R.id.newTemplate_loadViewLayout);
        loadView = (LoadView) frameLayout.findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);
        frameLayout.findViewById(R.id.newTemplate_close).setOnClickListener(new CloseClickListener(this));
    }
}
