/*
 * Three scene callbacks, for start, success and failure, each receiving the context and the
 * affected MyScene.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.model.content.MyScene;

public interface SceneActionListener {
    void onStart(Context context, MyScene scene);

    void onSuccess(Context context, MyScene scene);

    void onFailure(Context context, MyScene scene);
}
