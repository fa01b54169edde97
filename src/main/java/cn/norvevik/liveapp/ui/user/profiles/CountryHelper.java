/*
 * Loads the bundled province and city list and turns an area id into a display name. loadCountries
 * reads and parses the asset into a fresh list on every call, and getAreaName searches such a list
 * by id through a linear scan.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the provinces and cities shipped in assets/country.json.
 */
public class CountryHelper {

    private static final String COUNTRY_FILE = "country.json";

    /**
     * Parses the file on each call and returns a new list, so a caller may clear its own copy (as
     * PickCityDialog.reset does). A missing or unreadable file gives an empty list.
     */
    public static List<CountryList.Country> loadCountries() {
        List<CountryList.Country> countries = new ArrayList<>();
        // The asset is read on the calling thread every time this method runs.
        String json = AppUtil.readAssetFile(LiveAppApplication.getInstance(), COUNTRY_FILE);
        CountryList countryList = GsonUtils.fromJson(json, CountryList.class);
        if (countryList != null && countryList.getCountries() != null) {
            countries.addAll(countryList.getCountries());
        }
        return countries;
    }

    /**
     * Gives "省 市" for a city, the name alone for a province or when both names are equal (as
     * PickCityDialog shows a pick); null when no entry has the id.
     */
    public static String getAreaName(List<CountryList.Country> countries, int areaId) {
        CountryList.Country area = findCountry(countries, areaId);
        if (area == null) {
            return null;
        }
        // parent_id 0 marks a province, so no parent lookup is made. A city whose parent is
        // missing from the list also comes out as its own name.
        CountryList.Country province = area.getParent_id() == 0 ? null : findCountry(countries, area.getParent_id());
        // Example: a city named Beijing under a province named Beijing gives "Beijing", while
        // Baoding under Hebei gives "Hebei Baoding".
        if (province == null || province.getName().equals(area.getName())) {
            return area.getName();
        }
        return province.getName() + " " + area.getName();
    }

    private static CountryList.Country findCountry(List<CountryList.Country> countries, int id) {
        // If ids repeat, the first matching entry wins.
        for (CountryList.Country country : countries) {
            if (country.getId() == id) {
                return country;
            }
        }
        return null;
    }
}
