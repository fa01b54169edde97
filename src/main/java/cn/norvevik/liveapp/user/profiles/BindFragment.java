/*
 * Shows one of two panels, picked by the type argument that the static a(int) stores under
 * ARG_TYPE. Type 0 shows the email bind form; any other value shows an unbind panel with a QQ or
 * WeChat icon. A bind click checks the text against an email pattern before passing it to the
 * presenter. The unbind click and showPasswordDialog both build a password dialog from
 * layout_bind_account. They keep that dialog and its progress bar in fields, so the presenter's
 * showProgress, hideProgress and dismiss calls act on whichever dialog was built last.
 */
package cn.norvevik.liveapp.user.profiles;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.ui.dialog.ActionDialog;
import cn.norvevik.liveapp.ui.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppInstallUtils;

import com.mvp.FragmentView;
import com.mvp.ViewState;

//绑定
public class BindFragment extends FragmentView<BindView, BindPresenter> implements BindView {

    /**
     * Only TYPE_WECHAT is compared by name. The view code tests the literal 0 for the bind case.
     */
    public static final int TYPE_BIND = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;

    public static final String ARG_TYPE = "type";

    @Bind(R.id.bind_editText)
    EditText bindEditText;
    @Bind(R.id.unbind_icon)
    ImageView unbindIcon;
    @Bind(R.id.unbind_text)
    TextView unbindText;

    /**
     * Set when the view is built, before d reads it to pick the icon.
     */
    int type;
    /**
     * Set only in createPresenter. bindClick calls through this field, so it stays null until
     * createPresenter has run.
     */
    BindPresenter presenter;
    private ActionDialog dialog;
    private LoadDialog loadDialog;
    /**
     * Points at the progress bar of the most recent dialog and is replaced each time a dialog is
     * built. It is null until the first one exists.
     */
    ProgressBar progressBar;
    String account;  //帐号

    @Override
    public void setViewState(ViewState state) {
        super.setViewState(state);
    }

    /**
     * Builds the presenter at most once, so repeated calls return the same instance.
     */
    @Override
    protected BindPresenter createPresenter(BindView loginView) {
        if (null == presenter) {
            presenter = new BindPresenter();
        }
        return presenter;
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: type 0 hides unbind_layout and shows bind_layout; type 1 or 2 does the reverse.
        View view = inflater.inflate(R.layout.fragment_bind, container, false);
        this.type = n().getInt(ARG_TYPE);
        if (this.type == 0) {
            view.findViewById(R.id.unbind_layout).setVisibility(View.GONE);
            view.findViewById(R.id.bind_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.bind_layout).setVisibility(View.GONE);
            view.findViewById(R.id.unbind_layout).setVisibility(View.VISIBLE);

        }
        // The annotated fields stay null until this bind. d uses unbindIcon and unbindText, so it
        // must not run before this method.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores the type in a fresh bundle under ARG_TYPE. The view code reads it back from there.
     */
    public static BindFragment a(int type) {
        BindFragment fragment = new BindFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void d(@Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Any type other than TYPE_WECHAT, including 0, gets the QQ icon and text.
        if (this.type == TYPE_WECHAT) {
            unbindIcon.setImageResource(R.drawable.bind_wx_logo);
            unbindText.setText(q().getText(R.string.profiles_unbind_weChat));
        } else {
            unbindIcon.setImageResource(R.drawable.bind_qq_logo);
            unbindText.setText(q().getText(R.string.profiles_unbind_QQ));
        }
    }

    @Override
    public void j() {
        // The keyboard is hidden while bindEditText is still bound. After ButterKnife.unbind the
        // field is null.
        AppInstallUtils.hideSoftInput(bindEditText);
        super.j();
        ButterKnife.unbind(this);
    }

    //绑定点击
    @OnClick(R.id.bind_button)
    public void bindClick() {
        // Empty input is ignored silently. Non-empty input that fails EMAIL_PATTERN only shows the
        // bound_hint_email prompt, and the presenter is not called.
        this.account = bindEditText.getText().toString();
        if (!TextUtils.isEmpty(this.account)) {

            if (AppInstallUtils.matches(AppInstallUtils.EMAIL_PATTERN, this.account)) {
                presenter.bind(this.account);
            } else {
                PromptView.b(q(), d(R.string.bound_hint_email));
            }
        }
    }

    //解绑点击
    @OnClick(R.id.unbind_button)
    public void unbindClick() {
        // Reuses the password layout but hides its forget link. The confirm listener gets the
        // password field so it can read it when confirmed.
        View contentView = q().getLayoutInflater().inflate(R.layout.layout_bind_account, null, false);
        contentView.findViewById(R.id.bind_dialog_forget).setVisibility(View.GONE);//qq 微信解绑去掉忘记密码
        TextView tvTitle = (TextView) contentView.findViewById(R.id.bind_dialog_title);
        EditText editText = (EditText) contentView.findViewById(R.id.bind_dialog_editText);
        progressBar = (ProgressBar) contentView.findViewById(R.id.bind_dialog_progress);
        tvTitle.setText(q().getText(R.string.profiles_unbind_alert));
        editText.setHint(q().getText(R.string.profiles_hint_pwd));
        // The dialog is not cancelable, so it closes only through dismissDialog, closeDialog or
        // the listeners.
        this.dialog = ActionDialog.create(q())
                .setContentView(contentView)
                .setColor(Color.BLACK)
                .setCancelable(false)
                .setConfirmListener(new UnbindConfirmListener(this, editText));
        this.dialog.dialog.setOnDismissListener(new DialogDismissListener(this));
        this.dialog.show();

    }

    @Override
    public void showProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPasswordDialog(Boolean isBind) {
        View contentView = q().getLayoutInflater().inflate(R.layout.layout_bind_account, null, false);
        View forgetView = contentView.findViewById(R.id.bind_dialog_forget);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.bind_dialog_title);
        EditText editText = (EditText) contentView.findViewById(R.id.bind_dialog_editText);
        progressBar = (ProgressBar) contentView.findViewById(R.id.bind_dialog_progress);
        if (isBind) {
            tvTitle.setText(q().getText(R.string.profiles_bind_alert));
        } else {
            tvTitle.setText(q().getText(R.string.profiles_bind_alert_set));
        }
        editText.setHint(q().getText(R.string.profiles_hint_pwd));
        if (isBind) {
            forgetView.setVisibility(View.VISIBLE);
            forgetView.setOnClickListener(new ForgetClickListener(this));
        } else {
            forgetView.setVisibility(View.GONE);
        }
        // Same dialog setup as unbindClick, but it uses a bind confirm listener and a different
        // dismiss listener.
        this.dialog = ActionDialog.create(q())
                .setContentView(contentView)
                .setCancelable(false)
                .setColor(Color.BLACK)
                .setConfirmListener(new BindConfirmListener(this, editText));
        this.dialog.dialog.setOnDismissListener(new BindDismissListener(this));
        this.dialog.show();

    }

    @Override
    public void showMessage(String msg) {
        PromptView.b(q(), msg);
    }

    @Override
    public void dismissDialog() {
        // Only the dialog held now is dismissed, and only if it is showing. closeDialog below
        // behaves the same way.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void closeDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



}
