/*
 * Handles the reply to the delete request that MyScenesRepository.addScene sends for scenes with a
 * nonzero createBy. On success it removes the local row through removeScene and lowers the stored
 * scene count for that creator by one. A null or unsuccessful response, or a Retrofit failure,
 * posts a negative AppSelectEvent with a DeleteSceneAction.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.network.response.SimpleResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteSceneCallback implements Callback {
    final MyScenesRepository owner;
    final int groupId;
    final MyScene scene;

    DeleteSceneCallback(MyScenesRepository owner, int groupId, MyScene scene) {
        this.owner = owner;
        this.groupId = groupId;
        this.scene = scene;
    }

    @Override
    public void success(Object p1, Response p2) {
        handleDeleteResponse((SimpleResponse)p1, p2);
    }

    public void handleDeleteResponse(SimpleResponse response, Response raw) {
        final SimpleResponse res = response;
        if ((res == null) || (!res.responseSuccess())) {
            owner.postSceneEvent(false, new DeleteSceneAction(), scene);
        } else {
            // No separate success event is posted here because removeScene already posts a
            // positive AppSelectEvent with a DeleteSceneAction.
            owner.removeScene(groupId, scene);
            int mySceneCount = UserInfoPrefs.getInstance().getSceneCount(scene.createBy);
            // The count is read and then written back one lower, e.g. a stored count of 5 for this
            // creator becomes 4.
            UserInfoPrefs.getInstance().setSceneCount(scene.createBy, mySceneCount - 1);
        }
    }

    @Override
    public void failure(RetrofitError err) {
        owner.postSceneEvent(false, new DeleteSceneAction(), scene);
    }
}
