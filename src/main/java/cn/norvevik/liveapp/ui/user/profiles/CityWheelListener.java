/*
 * Keeps the city dialog's selection in step with the city wheel. When the wheel moves, the entry
 * at the new index supplies cityName and selectedCityId.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.ui.widget.wheel.AbstractWheel;
import cn.norvevik.liveapp.ui.widget.wheel.WheelChangeListener;

class CityWheelListener implements WheelChangeListener {
    final PickCityDialog dialog;

    CityWheelListener(PickCityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // newValue is used directly as an index, so it must lie inside the current cities list.
        CountryList.Country country = dialog.cities.get(newValue);
        dialog.cityName = country.getName();
        dialog.selectedCityId = country.getId();
    }
}
