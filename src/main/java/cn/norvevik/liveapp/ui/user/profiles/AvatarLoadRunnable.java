/*
 * A task that, when run, loads the image at url into the fragment's avatar view through the shared
 * Universal Image Loader instance.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarLoadRunnable implements Runnable{
    final ProfilesFragment fragment;
    final String url;

    AvatarLoadRunnable(ProfilesFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(url, fragment.avatar);
    }
}
