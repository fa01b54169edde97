/*
 * A titleless bottom DialogFragment collects a comment for one feed and posts it through the graph
 * service. newInstance puts the feed id into the arguments, and onCreate reads it back.
 * onCreateView binds the views and starts with Send disabled; after that, text changes turn Send
 * on and off. A submit disables Send and hands the trimmed text, together with this dialog, to
 * CommentSubmitCallback. The host hears of success through the listener given to
 * setCommentListener.
 */
package cn.norvevik.liveapp.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.InsertCommentRequest;

/**
 * Bottom dialog for writing a comment on a feed. Send stays disabled while the text is blank and
 * while a comment is being posted; CommentSubmitCallback reports the result.
 */
public class CommentDialog extends DialogFragment {

    private static final String ARG_FEED_ID = "arg_feed_id";

    @Bind(R.id.commentEdit)
    EditText commentEdit;
    @Bind(R.id.submitButton)
    TextView submitButton;

    /**
     * Not stored in the arguments, so a dialog the system recreates has a null listener until it
     * is set again.
     */
    CommentListener listener;
    private int feedId;

    /**
     * The id travels in the arguments Bundle because arguments survive fragment recreation, while
     * plain fields do not.
     */
    public static CommentDialog newInstance(int feedId) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_FEED_ID, feedId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area, and theme 0 keeps the default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // getArguments is null for a dialog built without newInstance, and this line would then
        // throw.
        feedId = getArguments().getInt(ARG_FEED_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_comment, container, false);
        ButterKnife.bind(this, v);
        // The field starts empty, so Send starts disabled until onTextChanged sees non-blank text.
        submitButton.setEnabled(false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is pinned to the bottom edge, full width and as tall as its content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so any code that runs after this sees null views.
        ButterKnife.unbind(this);
    }

    @OnTextChanged(R.id.commentEdit)
    void onTextChanged(CharSequence s) {
        // Whitespace counts as empty: "  " trims to length 0, so Send stays disabled.
        submitButton.setEnabled(s.toString().trim().length() > 0);
    }

    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {
        dismiss();
    }

    @OnClick(R.id.submitButton)
    void onSubmitButtonClick() {
        // The trimmed text, not the raw input, is what gets posted and what CommentSubmitCallback
        // receives.
        String comment = commentEdit.getText().toString().trim();
        if (comment.length() > 0) {
            // Enabled again by the callback only when posting fails.
            submitButton.setEnabled(false);
            ApiFactory.createGraphService().insertComment(new InsertCommentRequest(feedId, comment).toMap(),
                    new CommentSubmitCallback(this, comment));
        }
    }

    /**
     * Told of a comment the server has accepted, before the dialog closes.
     */
    public interface CommentListener {
        void onCommentSubmit(String comment);
    }
}
