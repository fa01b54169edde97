/*
 * Reacts to the province wheel moving. It records the new province's name and id, reloads the city
 * list for that id and moves the city wheel back to its first entry.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.ui.widget.wheel.AbstractWheel;
import cn.norvevik.liveapp.ui.widget.wheel.WheelChangeListener;

class ProvinceWheelListener implements WheelChangeListener {
    final PickCityDialog dialog;

    ProvinceWheelListener(PickCityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // While cityPicked is set, province moves leave all selection state untouched.
        if (dialog.cityPicked) return;
        CountryList.Country country = dialog.provinces.get(newValue);
        dialog.provinceName = country.getName();

        // selectedProvinceIndex holds the province's id, not the wheel position.
        dialog.selectedProvinceIndex = country.getId();
        dialog.loadCities(country.getId());
        // With no cities for the province, cityName and selectedCityId keep their earlier values
        // and the city wheel is not refreshed.
        if (dialog.cities.size() > 0) {
            dialog.cityName = dialog.cities.get(0).getName();
            dialog.selectedCityId = dialog.cities.get(0).getId();
            dialog.cityAdapter.notifyDataChanged();
            dialog.cityWheel.setCurrentItem(0, false);
        }

    }
}
