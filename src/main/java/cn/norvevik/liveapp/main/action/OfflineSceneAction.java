/*
 * Passes a MyScene and the current user's id to MyScenesRepository.putScene. The listener methods
 * report the result: a toast on success and a default prompt on failure. Payloads other than
 * MyScene are ignored.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.Context;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.repository.MyScenesRepository;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

public class OfflineSceneAction implements Action, SceneActionListener {
    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            // A new repository instance is made on each call, so no state is kept between
            // executions.
            new MyScenesRepository().putScene(UserInfoPrefs.getInstance().getUserId(), scene);

        }
    }


    @Override
    public void onStart(Context context, MyScene scene) {

    }

    @Override
    public void onSuccess(Context context, MyScene scene) {
        // Success uses showToast rather than showDefaultPrompt; both callbacks cast the context,
        // so it must be an Activity.
        PromptView.showToast((Activity) context,
                context.getString(R.string.prompt_offline_my_scene_success));
    }

    @Override
    public void onFailure(Context context, MyScene scene) {
        PromptView.showDefaultPrompt((Activity) context,
                context.getString(R.string.prompt_offline_my_scene_failure));
    }
}
