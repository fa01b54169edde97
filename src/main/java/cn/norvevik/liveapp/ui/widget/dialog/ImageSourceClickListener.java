/*
 * Forwards a click on one entry of the source menu to its chooser fragment, passing the source
 * number this listener was built with.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.view.View;

/**
 * Click listener of one entry of the image chooser's source menu.
 */
class ImageSourceClickListener implements View.OnClickListener {
    final ImageChooserFragment fragment;
    final int source;

    ImageSourceClickListener(ImageChooserFragment fragment, int source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        fragment.chooseSource(source);
    }
}
