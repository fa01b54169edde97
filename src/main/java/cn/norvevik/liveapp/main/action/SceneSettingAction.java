/*
 * Opens LiveAppPublishSettingActivity through startPublish for a MyScene. The scene listener
 * methods are all empty and hasCallback is false, so no outcome is reported.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.liveapp.ui.activities.LiveAppPublishSettingActivity;
import cn.norvevik.model.content.MyScene;

public class SceneSettingAction implements Action, SceneActionListener {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            // Uses startPublish, whereas PublishSettingAction calls startSetting on the same
            // activity.
            LiveAppPublishSettingActivity.startPublish(context, scene);
        }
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
