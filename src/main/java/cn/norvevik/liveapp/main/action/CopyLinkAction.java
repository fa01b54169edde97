/*
 * Copies a share link for one of three payload types to the system clipboard under the label
 * copy_link, then shows a link_copy prompt on the calling Activity. Each branch picks the link
 * field for its own type. Any other payload, including null, matches no branch, so nothing is
 * copied or shown.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

public class CopyLinkAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        if (object instanceof MyScene) {
            MyScene scene = (MyScene) object;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Scene state 1 copies url; any other state, for example 0, copies preUrl instead.
            String url = scene.state == 1 ? scene.url : scene.preUrl;
            ClipData clip = ClipData.newPlainText("copy_link", url);
            clipboardManager.setPrimaryClip(clip);
            // The context is cast to Activity for the prompt, so execute must be given an Activity
            // or a ClassCastException follows.
            PromptView.showDefaultPrompt((Activity) context, context.getString(R.string.link_copy));
        } else if (object instanceof SceneAlbum) {
            SceneAlbum album = (SceneAlbum) object;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Albums copy pageUrl as it stands, with no state check.
            ClipData clip = ClipData.newPlainText("copy_link", album.pageUrl);
            clipboardManager.setPrimaryClip(clip);
            PromptView.showDefaultPrompt((Activity) context, context.getString(R.string.link_copy));
        } else if (object instanceof ShareModel) {
            ShareModel shareItem = (ShareModel) object;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Share models copy shareUrl unchanged.
            ClipData clip = ClipData.newPlainText("copy_link", shareItem.shareUrl);
            clipboardManager.setPrimaryClip(clip);
            PromptView.showDefaultPrompt((Activity) context, context.getString(R.string.link_copy));
        }
    }
}
