/*
 * Reports the picked place to the dialog's listener on confirm, then resets the dialog's state and
 * dismisses it.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;

class PickCityConfirmListener implements View.OnClickListener {
    final PickCityDialog dialog;

    PickCityConfirmListener(PickCityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no provinceName nothing is reported, but the dialog is still reset and dismissed.
        if (dialog.provinceName != null) {
            // Equal names appear once; province "A" with city "B" gives "A B".
            String cityname = dialog.provinceName.equals(dialog.cityName) ? dialog.provinceName :
                    dialog.provinceName + " " + dialog.cityName;
            // A non-positive city id falls back to selectedProvinceIndex, which
            // ProvinceWheelListener fills with the province's id.
            if (dialog.selectedCityId <= 0) dialog.selectedCityId = dialog.selectedProvinceIndex;
            if (dialog.listener != null) {
                dialog.listener.onCityPicked(cityname, String.valueOf(dialog.selectedCityId));
            }
        }
        dialog.reset();
        dialog.dialog.dismiss();
    }
}
