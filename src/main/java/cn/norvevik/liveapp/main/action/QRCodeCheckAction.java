/*
 * Opens CheckQRCodeActivity for a MyScene, SceneAlbum or ShareModel, choosing the start overload
 * by runtime type. Any other payload, including null, is ignored.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.liveapp.ui.activities.CheckQRCodeActivity;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

public class QRCodeCheckAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            // The cast selects the matching static overload at compile time, so each branch needs
            // its own explicit cast.
            CheckQRCodeActivity.start(context, (MyScene) object);
        } else if (object instanceof SceneAlbum) {
            CheckQRCodeActivity.start(context, (SceneAlbum) object);
        } else if (object instanceof ShareModel) {
            CheckQRCodeActivity.start(context, (ShareModel) object);
        }
    }
}
