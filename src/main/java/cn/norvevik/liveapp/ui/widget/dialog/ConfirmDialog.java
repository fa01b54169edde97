/*
 * Builds its whole view tree in code at construction and wraps it in an AlertDialog whose own
 * background is cleared. Its setters each return the instance so they can be chained. Both buttons
 * route through ConfirmButtonListener into onButtonClick, which reads hasContentView and the three
 * listener fields to decide whether to dismiss and whom to call. Several setters are aliases that
 * write the same field, so the last call wins. setMessage, show(String) and showMessage all show
 * the dialog, so setters chained after them act on a visible dialog.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;

/**
 * 确认对话框
 * A rounded card holding a message or a caller's content view, above a row of one or two buttons:
 * the negative one on the left, the positive one on the right. Made with create or with, set up
 * through the chained setters, then shown.
 * <p>
 * The negative button always closes the dialog before its listener runs. The positive button
 * closes a message dialog before its listener runs; a dialog with a content view stays open, so
 * the listener can check the input and the caller closes it when done.
 */
public class ConfirmDialog {

    /**
     * Public so callers can reach the AlertDialog itself, for example to add a dismiss listener as
     * ImageChooserFragment does.
     */
    public AlertDialog dialog;
    private final TextView messageView;
    private final FrameLayout contentFrame;
    private final View buttonDivider;
    private final LinearLayout buttonBar;
    private final TextView negativeButton;
    private final View buttonSeparator;
    private final TextView positiveButton;
    /**
     * Set by setContentView and never cleared, so the positive button keeps the dialog open even
     * if setMessage is called later.
     */
    private boolean hasContentView;
    /**
     * All three listeners are optional; on a click, the button's own listener runs before
     * dialogListener.
     */
    private Callback2 positiveListener;
    private Callback2 negativeListener;
    private DialogListener dialogListener;

    private ConfirmDialog(Context context) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The card's 6dp rounded corners come from this drawable, because the window background is
        // cleared below.
        background.setCornerRadius(DisplayUtils.dpToPx(context, 6));
        rootView.setBackgroundDrawable(background);

        int padding = DisplayUtils.dpToPx(context, 20);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Vertical padding is one and a half times the side padding: with 40px sides, top and
        // bottom get 40 + 20 = 60px.
        messageView.setPadding(padding, padding + padding / 2, padding, padding + padding / 2);
        // Hidden until setMessage, so a dialog with only a content view shows no empty message
        // area.
        messageView.setVisibility(View.GONE);
        rootView.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentFrame = new FrameLayout(context);
        rootView.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Lines are 0.5dp but at least one pixel, so they stay visible where 0.5dp converts to
        // less.
        int lineSize = Math.max(1, DisplayUtils.dpToPx(context, 0.5f));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        rootView.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineSize));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Default label, replaced by setButtons or setButtonTexts.
        negativeButton = createButton(context, "取消");
        negativeButton.setOnClickListener(new ConfirmButtonListener(this, false));
        // Both buttons have width 0 and weight 1, so they split the row evenly; a lone visible
        // button takes the whole row.
        buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonSeparator = new View(context);
        buttonSeparator.setBackgroundColor(Color.parseColor("#DDDDDD"));
        buttonBar.addView(buttonSeparator, new LinearLayout.LayoutParams(lineSize, ViewGroup.LayoutParams.MATCH_PARENT));
        positiveButton = createButton(context, "确定");
        positiveButton.setOnClickListener(new ConfirmButtonListener(this, true));
        buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Created but not shown; show or setMessage shows it later.
        dialog = new AlertDialog.Builder(context).create();
        // The card draws its own background, so the window's is cleared.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(rootView);
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#4A90E2"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = DisplayUtils.dpToPx(context, 14);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * Shows view in place of a message.
     */
    public ConfirmDialog setContentView(View view) {
        // Any earlier content view is removed, so only one is held at a time.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        // An earlier message is hidden, not cleared.
        messageView.setVisibility(View.GONE);
        hasContentView = true;
        return this;
    }

    public ConfirmDialog setView(View view) {
        return setContentView(view);
    }

    /**
     * Sets the message text and shows the dialog: callers end their chain with it.
     */
    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // Shows the dialog at once, so setters meant for its first appearance must come before
        // this call.
        show();
        return this;
    }

    /**
     * Colours all text the dialog draws itself: the message and the buttons.
     */
    public ConfirmDialog setTextColor(int color) {
        messageView.setTextColor(color);
        return setTintColor(color);
    }

    /**
     * Colours the button texts.
     */
    public ConfirmDialog setTintColor(int color) {
        negativeButton.setTextColor(color);
        positiveButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setColor(int color) {
        return setTintColor(color);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Texts of the left (negative) and right (positive) buttons.
     */
    public ConfirmDialog setButtons(String negativeText, String positiveText) {
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
        return this;
    }

    /**
     * One text labels the positive button; two label the negative and the positive button.
     */
    public ConfirmDialog setButtonTexts(String[] texts) {
        // An empty array changes nothing, and texts after the second are ignored.
        if (texts.length == 1) {
            positiveButton.setText(texts[0]);
        } else if (texts.length >= 2) {
            setButtons(texts[0], texts[1]);
        }
        return this;
    }

    /**
     * True leaves only the positive button.
     */
    public ConfirmDialog setSingleButton(boolean singleButton) {
        // The separator goes with the negative button, so the lone positive button has no stray
        // line beside it.
        negativeButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        buttonSeparator.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Shows or hides the whole button row, e.g. View.GONE for a content view with its own controls.
     */
    public ConfirmDialog setButtonsVisibility(int visibility) {
        // The divider above the row goes with it, so no line is left under the content.
        buttonBar.setVisibility(visibility);
        buttonDivider.setVisibility(visibility);
        return this;
    }

    /**
     * Listener of the positive button.
     */
    public ConfirmDialog setPositiveListener(Callback2 listener) {
        // Replaces any earlier listener, including one set through setCallback, setListener or
        // setOnConfirmListener, which all write this field.
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setCallback(Callback2 callback) {
        return setPositiveListener(callback);
    }

    public ConfirmDialog setListener(Callback2 listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(Callback2 listener) {
        return setPositiveListener(listener);
    }

    /**
     * Listener of the negative button.
     */
    public ConfirmDialog setNegativeListener(Callback2 listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Listener of both buttons; null removes it.
     */
    public ConfirmDialog setDialogListener(DialogListener listener) {
        // Runs after the button's own listener, so when both are set both are called.
        dialogListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void show(String message) {
        setMessage(message);
    }

    public void showMessage(String message) {
        show(message);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    final void onButtonClick(boolean positive) {
        if (positive) {
            // Only a message dialog is dismissed here, before the listeners, so they receive an
            // already closed dialog.
            if (!hasContentView) {
                dismiss();
            }
            if (positiveListener != null) {
                positiveListener.onConfirm(dialog);
            }
            if (dialogListener != null) {
                dialogListener.onConfirm(dialog);
            }
        } else {
            // The negative button always dismisses first, which also fires any OnDismissListener
            // set on the AlertDialog before the listeners below run.
            dismiss();
            if (negativeListener != null) {
                // Callback2 has only onConfirm, so that method is called even for the negative
                // button.
                negativeListener.onConfirm(dialog);
            }
            if (dialogListener != null) {
                dialogListener.onCancel(dialog);
            }
        }
    }

    /**
     * Hears one button.
     */
    public interface Callback2 {

        /**
         * Receives the AlertDialog itself, so the listener can dismiss it.
         */
        void onConfirm(AlertDialog dialog);
    }

    /**
     * Hears both buttons.
     */
    public interface DialogListener {

        void onConfirm(AlertDialog dialog);

        /**
         * Reached only through the negative button; closing by back press or an outside touch does
         * not call it.
         */
        void onCancel(AlertDialog dialog);
    }
}
