/*
 * Loads scene image categories for SceneAlbumTypeView. The first view attach triggers
 * loadSceneTypes, which shows progress and then either reads stored sub-categories when offline or
 * requests them from the template service. The service's SceneImageCategoryCallback calls back
 * into showSceneTypes. The loaded flag is set once a result is shown and stops later attaches from
 * reloading.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.SceneImageCategoryListRequest;
import cn.norvevik.model.content.SceneImageCategory;

import com.mvp.MvpLifecycleEvent;

import java.util.List;

public class SceneAlbumTypePresenter extends MvpLifecycleEvent<SceneAlbumTypeView> {

    private boolean loaded;

    public SceneAlbumTypePresenter() {
    }

    public void loadSceneTypes() {
        if (isViewAttached()) getView().showProgress();
        boolean netWorkAvailable = NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!netWorkAvailable) {
            // offline: fall back to the locally stored categories
            if (isViewAttached()) {
                showSceneTypes(SceneImageCategory.findSubCategories());
            }
            return;
        }
        SceneImageCategoryListRequest req = new SceneImageCategoryListRequest();
        ApiFactory.createTemplateService().listMaterialCategories(req.toMap(), new SceneImageCategoryCallback(this));
    }

    void showSceneTypes(List<SceneImageCategory> list) {
        if (isViewAttached()) {
            getView().hideProgress();
            // A null or empty list shows the empty view but is still passed on to the view.
            if (list == null || list.size() == 0) {
                getView().showEmptyView();
            } else {
                getView().hideEmptyView();
            }
            getView().showSceneTypes(list);
        }
        // Set even when no view is attached, so a result that arrives while detached still counts
        // as loaded and is not fetched again on the next attach.
        loaded = true;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        if (!loaded) loadSceneTypes();
    }
}
