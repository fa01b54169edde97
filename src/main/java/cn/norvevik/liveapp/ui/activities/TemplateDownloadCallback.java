/*
 * Handles the reply to a remote template request from TemplatePresenter. On success with an app
 * attached, it stores or merges the template, records its id against the message type, marks that
 * type read, then shows the detail. Other replies show a prompt, and transport failures go to the
 * presenter's handleError.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.PushTemplateResponse;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.entity.PushMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TemplateDownloadCallback implements Callback<PushTemplateResponse> {
    final TemplatePresenter presenter;
    final String templateName;

    TemplateDownloadCallback(TemplatePresenter presenter, String templateName) {
        this.presenter = presenter;
        this.templateName = templateName;
    }

    @Override
    public void success(PushTemplateResponse pushTemplateResponse, Response response) {
        handleTemplateResponse(pushTemplateResponse, response);
    }

    public void handleTemplateResponse(PushTemplateResponse response, Response httpResponse) {
        // A detached view or a null body returns before hideLoading, so the screen is left
        // unchanged.
        if (!presenter.isViewAttached() || response == null) {
            return;
        }
        // remote template
        presenter.getView().hideLoading();

        if (response.responseSuccess()) {
            final PushMessage pushMessage = response.result;
            if (pushMessage != null && pushMessage.app != null) {
                // Storage and message updates finish before showLiveDetail. The same templateName
                // keys both the template-id update and the read mark.
                Template.saveOrMerge(pushMessage.app);
                NotificationMessage.updateRecommendTemplateId(templateName, pushMessage.app.templateId);
                NotificationMessage.markAsRead(templateName);
                presenter.getView().showLiveDetail(templateName, pushMessage.app);
            } else {
                presenter.getView().showPromptRes(R.string.prompt_template_is_not_exist);
            }
        } else {
            presenter.getView().showPromptRes(response.getErrorMessageResId());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        presenter.handleError(error);
    }
}
