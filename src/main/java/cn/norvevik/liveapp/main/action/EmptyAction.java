/*
 * No-op action and scene listener: execute and all three callbacks have empty bodies, and
 * hasCallback reports false.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.model.content.MyScene;

public class EmptyAction implements Action, SceneActionListener {

    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {

    }

    @Override
    public void onStart(Context context, MyScene scene) {

    }

    @Override
    public void onSuccess(Context context, MyScene scene) {

    }

    @Override
    public void onFailure(Context context, MyScene scene) {

    }
}
