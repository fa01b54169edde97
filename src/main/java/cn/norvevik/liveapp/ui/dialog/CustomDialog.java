/*
 * Dialog that can be built with a theme and a layout resource, and sets that layout as its content
 * right away.
 */
package cn.norvevik.liveapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int layout, int theme){
        super(context, theme);
        setContentView(layout);
    }
}
