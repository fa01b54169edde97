/*
 * A full-width dialog pinned to the bottom offers save, don't save and cancel. showBackDialog
 * creates and shows it, and the caller then sets a ChoiceCallback to hear the first two choices.
 * Views are bound in onActivityCreated and unbound in onDestroyView. The save and don't-save
 * handlers report to the callback when one is set, and every handler dismisses the dialog.
 */
package cn.norvevik.liveapp.make.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

public class BackDialog extends DialogFragment {

    /**
     * This lives only in a plain field, so it is not restored when the fragment is recreated.
     * Until it is set again, save and don't save just dismiss.
     */
    private ChoiceCallback callback;

    public static BackDialog showBackDialog(FragmentManager manager) {
        BackDialog backDialog = new BackDialog();
        // setStyle has to come before show, because the dialog and its window are built from that
        // style.
        backDialog.setStyle(STYLE_NO_FRAME, R.style.BackDialogStyle);
        backDialog.show(manager, "back_dialog");
        return backDialog;
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writing the edited attributes back is what applies the full width and the content-sized
        // height.
        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.maker_back_popmenu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null only after onCreateView, so binding here finds the inflated buttons.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing it here stops the fragment from keeping the caller alive after it is destroyed.
        callback = null;
        super.onDestroy();
    }

    @OnClick(R.id.save)
    public void onSaveItemClick() {
        if (callback != null) {
            callback.onSave();
        }
        dismiss();
    }

    @OnClick(R.id.not_save)
    public void onNotSaveItemClick() {
        if (callback != null) {
            callback.onNotSave();
        }
        dismiss();
    }


    @OnClick(R.id.cancel)
    public void onCancelItemClick() {
        dismiss();
    }


    public interface ChoiceCallback {

        void onSave();

        void onNotSave();
    }

}
