/*
 * Handles the image-source menu opened for the activity's image layout: each source choice marks
 * the menu as used, starts the matching picker activity with its own request code (1001, 1003 or
 * 1002), then dismisses the menu. When the menu is dismissed with no source chosen, the current
 * image layout, if any, is unchecked.
 */
package cn.norvevik.liveapp.make;

import android.content.DialogInterface;

import cn.norvevik.liveapp.album.SceneAlbumActivity;
import cn.norvevik.liveapp.album.SceneAlbumTypeActivity;
import cn.norvevik.liveapp.album.SelectImageActivity;
import cn.norvevik.liveapp.make.widget.SelectImageMenuPanel;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

class SelectImageMenuListener implements SelectImageMenuPanel.MenuListener {
    final MakerActivity.ImageLayoutListener host;
    /**
     * Set by each source choice and never reset, so it holds for the whole life of this listener.
     */
    private boolean selected;

    SelectImageMenuListener(MakerActivity.ImageLayoutListener host) {
        this.host = host;
    }

    @Override
    public void onMobileAlbumSelected(SelectImageMenuPanel dialog) {
        selected = true;
        SelectImageActivity.startForResult(host.activity, 1001);
        dialog.dismiss();
    }

    @Override
    public void onCloudImageSelected(SelectImageMenuPanel dialog) {
        selected = true;
        SceneAlbumActivity.startForUser(
                host.activity,
                UserInfoPrefs.getInstance().getUserId(),
                1003);
        dialog.dismiss();
    }

    @Override
    public void onSceneImageSelected(SelectImageMenuPanel dialog) {
        selected = true;
        SceneAlbumTypeActivity.start(host.activity, 1002);
        dialog.dismiss();
    }

    @Override
    public void onCancelSelected(SelectImageMenuPanel dialog) {

        // Cancel leaves selected false, so the dismiss callback that follows unchecks the image
        // layout.
        dialog.dismiss();
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        if (!selected) {
            if (host.activity.getCurrentImageLayout() != null) {
                host.activity.getCurrentImageLayout().setChecked(false);
            }
        }
    }
}
