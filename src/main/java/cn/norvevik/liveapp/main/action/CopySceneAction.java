/*
 * Hands a MyScene and the current user's id to MyScenesRepository.saveScene. The listener methods
 * show a success or a failure prompt on an Activity. Payloads of any other type are ignored.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.Context;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.repository.MyScenesRepository;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

public class CopySceneAction implements Action, SceneActionListener {
    @Override
    public boolean hasCallback() {
        // Returns true; execute itself shows nothing, and the outcome prompts live in onSuccess
        // and onFailure.
        return true;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            // A fresh repository is built on each call, and the user id is read from UserInfoPrefs
            // at call time.
            new MyScenesRepository().saveScene(UserInfoPrefs.getInstance().getUserId(), scene);

        }
    }

    @Override
    public void onStart(Context context, MyScene scene) {

    }

    @Override
    public void onSuccess(Context context, MyScene scene) {
        PromptView.showDefaultPrompt((Activity) context,
                context.getString(R.string.prompt_copy_my_scene_success));
    }

    @Override
    public void onFailure(Context context, MyScene scene) {
        PromptView.showDefaultPrompt((Activity) context,
                context.getString(R.string.prompt_copy_my_scene_failure));
    }
}
