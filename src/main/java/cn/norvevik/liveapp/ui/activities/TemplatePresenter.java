/*
 * Loads notification messages for the live-info view and fetches a template or album on demand.
 * Each fetch first tries local storage. On a miss it checks the network, shows loading and sends a
 * request. Its callback, TemplateDownloadCallback or AlbumDownloadCallback, reports back through
 * this presenter's view and handleError. The network-backed paths check isViewAttached before
 * touching the view.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.library.GlobalApplication;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetSceneAlbumInfoRequest;
import cn.norvevik.liveapp.network.request.PushTemplateRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.base.BasePresenter;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;

import java.util.List;

import retrofit.RetrofitError;

public class TemplatePresenter extends BasePresenter<LiveInfoView> {

    @Override
    protected boolean checkNetwork() {
        // Passing 0 selects the default not-connected prompt in the overload below.
        return checkNetwork(0);
    }

    // returns true when there is no network, after prompting the view
    @Override
    protected boolean checkNetwork(int promptId) {
        // 0 means no caller prompt. For example, checkNetwork() passes 0 and gets
        // prompt_network_not_connected, while downloadAlbum passes its album-specific message.
        if (promptId == 0)
            promptId = R.string.prompt_network_not_connected;

        boolean noNetwork = false;
        if (!NetWorkUtils.isConnected(GlobalApplication.getContext())) {
            noNetwork = true;

            if (isViewAttached()) {
                getView().showPromptRes(promptId);
            }
        }

        return noNetwork;
    }

    @Override
    public void handleError(RetrofitError error) {
        // Every Retrofit failure, whatever its kind, ends loading and shows the same service-error
        // prompt.
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showPromptRes(R.string.prompt_service_error);
        }
    }

    public void loadLocalTemplates() {
        int userId = UserInfoPrefs.getInstance().getUserId();
        final List<NotificationMessage> messages = NotificationMessage.listAllByTime();

        if (isViewAttached()) {
            // When the list check reports empty, the empty view is shown. Otherwise the empty view
            // is hidden before the list is shown, ordered newest-first as listAllByTime returns
            // it.
            if (EmptyChecks.isListEmpty(messages)) {
                getView().showEmptyView();
            } else {
                getView().hideEmptyView();
                getView().showLiveList(messages);
            }
        }
    }

    public void downloadTemplate(String type, int templateId, int localId) {
        // A nonzero localId is tried first. A template found there is marked read and shown with
        // no request. A miss, or a localId of 0, falls through to the network.
        if (localId != 0) {
            final Template template = Template.findById(localId);
            if (template != null) {
                NotificationMessage.markAsRead(type);
                getView().showLiveDetail(type, template);
                return;
            }
        }

        // checkNetwork returns true when offline, after showing the template-specific prompt, so
        // the download stops here.
        if (checkNetwork(R.string.prompt_network_not_available_on_downland_template)) {
            return;
        }

        if (isViewAttached()) {
            getView().showDefaultLoading();
        }
        // The callback carries type, so the reply is filed, marked read and shown under the same
        // message type.
        ApiFactory.createTemplateService().recommendCases(new PushTemplateRequest(templateId).toMap(), new TemplateDownloadCallback(this, type));
    }

    public void downloadAlbum(String type, int albumId) {
        // A stored album is shown and the method returns, even when the view is detached, so no
        // request is sent. Only a miss goes to the network.
        final SceneAlbum album = SceneAlbum.findById(albumId);
        if (album != null) {
            if (isViewAttached()) {
                getView().showLiveInfo(type, album);
            }
            return;
        }

        if (checkNetwork(R.string.prompt_network_not_available_on_downland_album)){
            return;
        }

        if (isViewAttached()) {
            getView().showDefaultLoading();
        }
        // The album request is sent after the offline check, and the loading indicator is shown
        // first when a view is attached. AlbumDownloadCallback hides it again.
        ApiFactory.createLiveService().fetchSingleAlbum(new GetSceneAlbumInfoRequest(albumId).toMap(), new AlbumDownloadCallback(this, type));
    }
}
