/*
 * Handles the buttons of the avatar-source dialog. The album button starts the album picker with
 * request code 112, and the camera button starts the camera intent with request code 111, so both
 * results come back to the fragment. Every click then dismisses the fragment's dialog, including
 * one from an id the switch does not match.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.content.Intent;
import android.view.View;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.ImageUtils;

class AvatarSourceClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    AvatarSourceClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chose_album:
                // The album picker starts only if some activity resolves the intent; otherwise the
                // click only closes the dialog.
                if (ImageUtils.createAlbumIntent().resolveActivity(fragment.getActivity()
                        .getPackageManager()) != null) {
                    fragment.startActivityForResult(ImageUtils.createAlbumIntent(), 112);
                }
                break;
            case R.id.chose_camera:
                try {
                    Intent intent = ImageUtils.createCameraIntent(fragment.getActivity());
                    fragment.startActivityForResult(intent, 111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        fragment.dialog.dismiss();
    }

}
