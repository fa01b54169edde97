/*
 * Fragment that shows a bound QQ or WeChat account and lets the user unbind it. newInstance stores
 * the type in the arguments, and onActivityCreated picks the icon and text for that type. Tapping
 * unbind opens a non-cancelable dialog with a password field and a progress bar. The presenter
 * then drives the dialog through the UnbindView callbacks: loading toggles the bar, resetState
 * closes the dialog, and success also pops this fragment off the back stack. onDestroyView
 * detaches the dialog's listeners and releases its views.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.activities.MyAccountActivity;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.utils.AppUtil;

import com.mvp.MvpLifecycleEvent;

public class BindFragment extends BaseMvpFragment<UnbindView, UnbindPresenter> implements UnbindView {

    /**
     * Type codes stored under TYPE_KEY by newInstance; onActivityCreated compares against the
     * literal 2, not the constant.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;
    public static final String TYPE_KEY = "type";

    int bindType;

    @Bind(R.id.unbindIcon)
    ImageView unbindIcon;
    @Bind(R.id.unbindText)
    TextView unbindText;

    private ConfirmDialog unbindDialog;

    UnbindPresenter presenter;
    
    @Override
    public void attachPresenter(MvpLifecycleEvent lifecycleEvent) {
        super.attachPresenter(lifecycleEvent);
    }

    /**
     * Creates the presenter lazily and reuses it, so repeated calls return the same instance.
     */
    @Override
    protected UnbindPresenter createPresenter(UnbindView mvpView) {
        if (null == presenter) {
            presenter = new UnbindPresenter();
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind, container, false);
        // The fields must be bound here, before onActivityCreated, because that method writes into
        // unbindIcon and unbindText.
        ButterKnife.bind(this, view);
        return view;
    }

    public static BindFragment newInstance(int type){
        BindFragment bindFragment = new BindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY,type);
        bindFragment.setArguments(bundle);
        return bindFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance; a missing key
        // reads as 0.
        bindType = getArguments().getInt(TYPE_KEY);
        // Any value other than 2, including TYPE_QQ or a missing 0, falls into the QQ branch.
        if (bindType == 2){
            unbindIcon.setImageResource(R.drawable.bind_wx_logo);
            unbindText.setText(getActivity().getText(R.string.profiles_unbind_weChat));
        }else {
            unbindIcon.setImageResource(R.drawable.bind_qq_logo);
            unbindText.setText(getActivity().getText(R.string.profiles_unbind_QQ));
        }

    }
    
    /**
     * Points into the current dialog's layout; it is null until unbindClick runs and again after
     * onDestroyView.
     */
    ProgressBar progressBar;

    @Override
    public void onDestroyView() {
        progressBar = null;
        if (null != unbindDialog){
            // The listeners are detached before the reference is dropped, so a later dialog event
            // cannot call back into a fragment whose views are gone.
            unbindDialog.setDialogListener((ConfirmDialog.DialogListener) null);
            if (unbindDialog.dialog != null){
                unbindDialog.dialog.setOnDismissListener(null);
            }
            unbindDialog = null;
        }
        super.onDestroyView();
        // This runs after super.onDestroyView and sets the ButterKnife-bound fields back to null.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.unbindButton)
    public void unbindClick(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_bind_account, null, false);
        // The forget link from the shared bind layout is hidden because it does not apply to
        // unbinding.
        view.findViewById(R.id.bind_dialog_forget).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.bind_dialog_title);
        EditText editText = (EditText) view.findViewById(R.id.bind_dialog_editText);
        progressBar = (ProgressBar) view.findViewById(R.id.bind_dialog_progress);
        textView.setText(R.string.profiles_unbind_alert);
        editText.setHint(getActivity().getText(R.string.profiles_hint_pwd));
        editText.requestFocus();
        // Focus is requested before the keyboard is shown, so the soft input targets the password
        // field.
        AppUtil.showSoftInput(editText);
        // setCancelable(false) keeps back presses from closing the dialog, so it closes only
        // through its own buttons or the presenter callbacks. The listener receives this fragment
        // and the password field.
        unbindDialog = ConfirmDialog.create(getActivity())
                .setView(view)
                .setColor(Color.BLACK)
                .setCancelable(false)
                .setDialogListener(new UnbindDialogListener(this,editText));
        // The dismiss listener is set on the inner dialog directly, which is why onDestroyView
        // clears it there.
        unbindDialog.dialog.setOnDismissListener(new DialogDismissListener(this));
        unbindDialog.show();
    }

    @Override
    public void showLoading() {
        // The null check covers callbacks that arrive before any dialog was opened or after the
        // view was destroyed.
        if (progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetState() {
        // The dialog is dismissed only if it exists and is showing, so calling this twice is
        // harmless.
        if (null != unbindDialog && unbindDialog.isShowing()){
            unbindDialog.dismiss();
        }
    }

    @Override
    public void onUnbindSuccess() {
        // Closing the screen depends on the dialog still showing, so a success that arrives after
        // the dialog closed leaves the fragment in place.
        if (null != unbindDialog && unbindDialog.isShowing()){
            unbindDialog.dismiss();
            // Pops the back stack to leave this screen, and when the host is MyAccountActivity it
            // also restores the account title.
            getFragmentManager().popBackStack();
            if (getActivity() instanceof MyAccountActivity){
                ((MyAccountActivity) getActivity()).setAccountTitle(getString(R.string.profiles_info));
            }

        }

    }
}
