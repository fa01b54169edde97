/*
 * Retrofit callback for the category list request. On success it shows the children of the first
 * returned root category and saves the whole returned tree. On an empty response or a failure it
 * falls back to sub-categories from SceneImageCategory.findSubCategories.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.liveapp.network.response.SceneImageCategoryListResponse;
import cn.norvevik.model.content.SceneImageCategory;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SceneImageCategoryCallback implements Callback {
    final SceneAlbumTypePresenter presenter;

    SceneImageCategoryCallback(SceneAlbumTypePresenter sceneAlbumTypePresenter) {
        this.presenter = sceneAlbumTypePresenter;
    }

    @Override
    public void success(Object responseObj, Response response) {
        handleResponse((SceneImageCategoryListResponse) responseObj, response);
    }

    public void handleResponse(SceneImageCategoryListResponse responseObj, Response rawResponse) {
        // Only the first root's children are displayed. For example, a response with two roots
        // shows only the first root's children, while saveTree receives both roots.
        if (responseObj.getSICList() != null && responseObj.getSICList().size() > 0) {
            List<SceneImageCategory> list = ((SceneImageCategory) responseObj.getSICList().get(0)).children;
            if (presenter.isViewAttached()) {
                presenter.showSceneTypes(list);
            }
            // The save runs whether or not a view is attached.
            SceneImageCategory.saveTree(responseObj.getSICList());
        } else {
            List<SceneImageCategory> cache = SceneImageCategory.findSubCategories();
            if (presenter.isViewAttached()) presenter.showSceneTypes(cache);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        List<SceneImageCategory> list = SceneImageCategory.findSubCategories();
        if (presenter.isViewAttached()) {
            presenter.showSceneTypes(list);
        }
    }
}
