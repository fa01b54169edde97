/*
 * Cancels city picking: the dialog's selection state is reset and its inner dialog dismissed, and
 * the listener is not called.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;

class PickCityCancelListener implements View.OnClickListener {
    final PickCityDialog dialog;

    PickCityCancelListener(PickCityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.reset();
        dialog.dialog.dismiss();
    }
}
