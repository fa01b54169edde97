/*
 * Delivers the result of a single-template request from TemplateCategoryRepository as a
 * TemplateSelectEvent. The result is the first entry in a successful response's templates list,
 * and null otherwise. forDisplay true picks TemplateSelectEvent.create and false picks the
 * constructor. A Retrofit failure prints its stack trace and posts a constructor-built event with
 * null whatever forDisplay is.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.event.TemplateSelectEvent;
import cn.norvevik.liveapp.network.response.TemplateInfoResponse;
import cn.norvevik.model.content.Template;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TemplateInfoCallback implements Callback {
    final TemplateCategoryRepository owner;
    final boolean forDisplay;

    TemplateInfoCallback(TemplateCategoryRepository owner, boolean forDisplay) {
        this.owner = owner;
        this.forDisplay = forDisplay;
    }

    @Override
    public void success(Object p1, Response p2) {
        handleTemplateInfo((TemplateInfoResponse)p1, p2);
    }

    public void handleTemplateInfo(TemplateInfoResponse response, Response raw) {
        final TemplateInfoResponse res = response;
        Template template = null;
        if ((res != null) && (res.responseSuccess())) {
            if (EmptyChecks.isListNotEmpty(res.templates)) {
                // Only index 0 is used; any further templates in the list are ignored.
                template = res.templates.get(0);
            }
        }
        if (forDisplay) {
            de.greenrobot.event.EventBus.getDefault().post(TemplateSelectEvent.create(template));
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new TemplateSelectEvent(template));
        }
    }

    @Override
    public void failure(RetrofitError err) {
        err.printStackTrace();
        de.greenrobot.event.EventBus.getDefault().post(new TemplateSelectEvent(null));
    }
}
