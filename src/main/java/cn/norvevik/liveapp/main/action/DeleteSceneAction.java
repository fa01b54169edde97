/*
 * Passes a MyScene with the current user's id to MyScenesRepository.addScene and offers scene
 * listener methods. Only failure shows a prompt; start and success are silent.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.Context;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.repository.MyScenesRepository;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

public class DeleteSceneAction implements Action, SceneActionListener {
    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            // Any payload that is not a MyScene, including null, skips this call entirely.
            new MyScenesRepository().addScene(UserInfoPrefs.getInstance().getUserId(), scene);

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
        // Needs an Activity context because of the cast; a plain Context throws
        // ClassCastException.
        PromptView.showDefaultPrompt((Activity) context,
                context.getString(R.string.prompt_delete_my_scene_failure));
    }
}
