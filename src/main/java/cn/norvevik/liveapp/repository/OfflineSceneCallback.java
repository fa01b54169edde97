/*
 * Receives the reply to the take-offline request from MyScenesRepository.putScene. A present,
 * successful SimpleResponse makes the repository mark the scene locally through updateScene, which
 * then posts the positive event. A null or unsuccessful response, or a Retrofit failure, posts a
 * negative AppSelectEvent with an OfflineSceneAction.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.liveapp.main.action.OfflineSceneAction;
import cn.norvevik.liveapp.network.response.SimpleResponse;
import cn.norvevik.model.content.MyScene;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OfflineSceneCallback implements Callback {
    final MyScenesRepository owner;
    final int groupId;
    final MyScene scene;

    OfflineSceneCallback(MyScenesRepository owner, int groupId, MyScene scene) {
        this.owner = owner;
        this.groupId = groupId;
        this.scene = scene;
    }

    @Override
    public void success(Object p1, Response p2) {
        handleOfflineResponse((SimpleResponse)p1, p2);
    }

    public void handleOfflineResponse(SimpleResponse response, Response raw) {
        final SimpleResponse res = response;
        if ((res == null) || (!res.responseSuccess())) {
            owner.postSceneEvent(false, new OfflineSceneAction(), scene);
        } else {
            // groupId is held only so it can be passed on here.
            owner.updateScene(groupId, scene);
        }
    }

    @Override
    public void failure(RetrofitError err) {
        owner.postSceneEvent(false, new OfflineSceneAction(), scene);
    }
}
