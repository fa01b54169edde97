/*
 * Finishes a CommentDialog submission and carries the submitted text so it can be handed to the
 * dialog's listener. Only responseCode 2000 counts as success. A transport failure shows a toast
 * and re-enables the submit button.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CommentSubmitCallback implements Callback {

    final String comment;
    final CommentDialog dialog;

    CommentSubmitCallback(CommentDialog dialog, String comment) {
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
        if (responseFrame.responseCode == 2000) {
            if (dialog.listener != null) {
                dialog.listener.onCommentSubmit(comment);
            }
            // The listener is notified before this check, so it gets the comment even when the
            // dialog is no longer attached. Only the toast and the dismiss need the activity.
            if (dialog.getActivity() != null) {
                PromptView.showToast(dialog.getActivity(), "评论成功");
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (dialog.getActivity() != null) {
            PromptView.showToast(dialog.getActivity(), "评论失败!");
            dialog.submitButton.setEnabled(true);
        }
    }
}
