/*
 * Opens an editor for a MyScene. Scenes of sceneType 2 go to LongPageMakerActivity by appId. All
 * other scenes go to MakerActivity, with the scene serialized to JSON.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;
import android.content.Intent;

import cn.norvevik.liveapp.make.LongPageMakerActivity;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;

public class OpenMakerAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            //区分是否长页面
            if (scene.sceneType == 2) {
                LongPageMakerActivity.start(context, scene.appId);
            } else {
                Intent intent = new Intent();
                String json = GsonUtils.toJson(scene);
                if (scene.createBy == 2) {
                    // createBy 2 builds the app intent with -1L as its second argument; createBy 0
                    // builds the draft intent.
                    intent = MakerActivity.createIntentForApp(json, -1L, scene.appId);
                } else if (scene.createBy == 0) {
                    intent = MakerActivity.createIntentForDraft(json, scene.appId);
                }
                // For any other createBy value, the bare Intent from above is started with no JSON
                // extras; setClass points it at MakerActivity in every case.
                intent.setClass(context, MakerActivity.class);
                context.startActivity(intent);
            }
        }
    }
}
