/*
 * Reacts to a city chosen in the picker: it logs an update event, has the fragment's presenter
 * save the code and shows the path text.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.push.PushHelper;

class CityPickListener implements PickCityDialog.OnCityPickedListener {
  final ProfilesFragment target;

  CityPickListener(ProfilesFragment target) {
    this.target = target;
  }

  @Override
  public void onCityPicked(String path, String cityCode) {
    // With a null code nothing is logged, saved or shown.
    if (cityCode != null) {
      PushHelper.onEvent(target.getActivity(),
              "user_info_update",
              "\u6240\u5728\u57ce\u5e02\u4fee\u6539");
      target.profilePresenter.updateCity(cityCode);
      target.locationCity.setText(path);
    }
  }
}
