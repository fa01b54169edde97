/*
 * Opens the publish-setting screen for a MyScene through
 * LiveAppPublishSettingActivity.startSetting. Any other payload does nothing.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.liveapp.ui.activities.LiveAppPublishSettingActivity;
import cn.norvevik.model.content.MyScene;

public class PublishSettingAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            // SceneSettingAction calls startPublish on the same activity instead.
            LiveAppPublishSettingActivity.startSetting(context, scene);
        }
    }
}
