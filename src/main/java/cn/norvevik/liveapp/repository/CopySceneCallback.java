/*
 * Receives the reply to the copy-scene request sent by MyScenesRepository.saveScene and reports it
 * through the owning repository as an AppSelectEvent with a CopySceneAction and the scene. A
 * present SimpleResponse that reports success gives a positive event; a null or unsuccessful
 * response, or a Retrofit failure, gives a negative one.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.liveapp.main.action.CopySceneAction;
import cn.norvevik.liveapp.network.response.SimpleResponse;
import cn.norvevik.model.content.MyScene;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CopySceneCallback implements Callback {
    final MyScenesRepository owner;
    final MyScene scene;

    CopySceneCallback(MyScenesRepository owner, MyScene scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public void success(Object p1, Response p2) {
        // The cast assumes the copy endpoint's body is a SimpleResponse; any other type throws
        // ClassCastException here.
        handleCopyResponse((SimpleResponse)p1, p2);
    }

    public void handleCopyResponse(SimpleResponse response, Response raw) {
        final SimpleResponse res = response;
        if ((res == null) || (!res.responseSuccess())) {
            owner.postSceneEvent(false, new CopySceneAction(), scene);
        } else {
            owner.postSceneEvent(true, new CopySceneAction(), scene);
        }
    }

    @Override
    public void failure(RetrofitError err) {
        owner.postSceneEvent(false, new CopySceneAction(), scene);
    }
}
