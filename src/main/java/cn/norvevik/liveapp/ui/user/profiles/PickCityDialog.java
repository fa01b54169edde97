/*
 * Builds a two-wheel province and city picker inside an AlertDialog from the full country list.
 * Provinces are the entries with parent id 0, plus a placeholder at index 0. The city list is
 * refilled from the province id by loadCities, and the city adapter holds that same list object.
 * selectCity turns a city id into wheel positions through findProvincePosition and
 * findCityPosition. The wheel, cancel and confirm listeners get this dialog and share its
 * package-private fields.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.wheel.WheelVerticalView;
import cn.norvevik.liveapp.ui.widget.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickCityDialog {

    WheelVerticalView cityWheel;
    private WheelVerticalView provinceWheel;

    /**
     * Index 0 is always the id -1 placeholder, so real provinces start at index 1.
     */
    List<CountryList.Country> provinces = new ArrayList<>();
    List<CountryList.Country> cities = new ArrayList<>();

    /**
     * Every region at all levels; provinces and cities are filtered from it by parent id.
     */
    private List<CountryList.Country> allCountries = CountryHelper.loadCountries();

    public boolean cityPicked;
    int selectedProvinceIndex;
    int selectedCityId;
    String provinceName;
    String cityName;

    CountryWheelAdapter cityAdapter;
    OnCityPickedListener listener;

    /**
     * The placeholder is added first so the province wheel opens on a blank "--" row.
     */
    public PickCityDialog(Context context){
        CountryList.Country invalid = new CountryList.Country();
        invalid.setId(-1);
        invalid.setName("");
        invalid.setParent_id(0);
        invalid.setPosition(100);
        provinces.add(invalid);
        for (CountryList.Country country : allCountries){
            if (country.getParent_id()==0){
                provinces.add(country);
            }
        }
        // The list always holds the placeholder at this point, so this branch always runs:
        // provinceName becomes the placeholder's name and loadCities(-1) fills cities.
        if (provinces != null && provinces.size() > 0){
            provinceName = provinces.get(0).getName();
            loadCities(provinces.get(0).getId());
        }
        initView(context);
    }

    public static PickCityDialog create(Context context){
        return new PickCityDialog(context);
    }

    public PickCityDialog selectCity(int cityId){
        // A zero id falls back to a fixed default city id.
        if (cityId == 0){
            cityId = 339;
        }
        int pos = findProvincePosition(cityId);
        provinceWheel.setCurrentItem(pos);
        // This searches whatever cities holds at this moment, so it finds the city only if that
        // list already matches the province chosen above; otherwise it returns 0.
        int cityPos = findCityPosition(cityId);
        cityWheel.setCurrentItem(cityPos);
        // Only provinceName is refreshed here; cityName is left as it was.
        provinceName = provinces.get(pos).getName();
        return this;
    }

    public void show(){
        dialog.show();
    }

    AlertDialog dialog;
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_city,null,false);

        provinceWheel = (WheelVerticalView) rootView.findViewById(R.id.choose_province);
        cityWheel = (WheelVerticalView) rootView.findViewById(R.id.choose_city);
        
        // Both wheels get the same setting, so they respond to touch the same way.
        provinceWheel.setIsTouchCoeff(false);
        cityWheel.setIsTouchCoeff(false);

        provinceWheel.setViewAdapter(new CountryWheelAdapter(context,provinces));

        cityAdapter = new CountryWheelAdapter(context,cities);
        cityWheel.setViewAdapter(cityAdapter);

        provinceWheel.addListener(new ProvinceWheelListener(this));
        cityWheel.addListener(new CityWheelListener(this));

        // create() is used instead of show() so the window can be styled first; show() opens it
        // later.
        dialog= new AlertDialog.Builder(context).create();

        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.CommonAlertAnimation);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int padding = 0;
        // Side padding is 32 dp on screens wider than 400 px and 28 dp otherwise.
        if(metric.widthPixels>400)
        {
            padding=32;
        }
        else
        {
            padding=28;
        }
        // Converts dp to px and rounds, for example 32 × 2.0 + 0.5 = 64.5, which becomes 64 px.
        float x =padding * metric.density + 0.5f;
        padding = (int)x;
        // Insets the view only on the left and right, with nothing at the top or bottom.
        dialog.setView(rootView, padding, 0,padding,0);

        rootView.findViewById(R.id.alert_cancel).setOnClickListener(new PickCityCancelListener(this));
        rootView.findViewById(R.id.alert_ok).setOnClickListener(new PickCityConfirmListener(this));
    }

    /**
     * Returns the provinces index for a city id, or for a province id matched directly.
     */
    private int findProvincePosition(int cityId){
        int cityRegionId = 0;
        for (CountryList.Country country : allCountries){
            if (country.getId() == cityId){
                // A top-level entry is its own region; any other entry uses its parent id. For
                // example, city 5 with parent 2 gives region 2.
                cityRegionId = country.getParent_id() == 0 ? country.getId() : country.getParent_id();
                break;
            }
        }
        // With provinces [placeholder, 1, 2], region 2 is found at pos 2. An unknown id keeps
        // region 0, matches nothing and falls back to 0, the placeholder.
        int pos=0;
        for (CountryList.Country region: provinces){
            if (region.getId() == cityRegionId){
                timber.log.Timber.v("findProvinceByCityId pos="+pos, new Object[0]);
                return pos;
            }
            pos ++;
        }
        return 0;
    }

    /**
     * Empties all three lists. The adapters hold the same province and city list objects, so both
     * wheels then report zero items.
     */
    final void reset(){
        if (allCountries != null){
            allCountries.clear();
        }
        provinces.clear();
        cities.clear();
    }

    /**
     * Returns the index of the city id within the current cities list, or 0 when it is absent.
     */
    private int findCityPosition(int cityId) {
        int cityPos = 0;
        for (CountryList.Country country : cities){
            if (country.getId() == cityId){
                return cityPos;
            }
            cityPos ++;
        }
        return 0;
    }

    /**
     * Refills cities in place rather than replacing it, because cityAdapter holds this same list
     * object.
     */
    void loadCities(int provId){
        cities.clear();

        for (CountryList.Country city : allCountries){
            if (city.getParent_id() == provId){
                cities.add(city);
            }
        }
        
        // When a province has no children, a single id -1 placeholder keeps the city wheel from
        // being empty; this is also what loadCities(-1) gives for the province placeholder.
        if (cities.size() == 0){
            CountryList.Country invalid = new CountryList.Country();
            invalid.setId(-1);
            invalid.setParent_id(-1);
            invalid.setName("");
            invalid.setPosition(0);
            cities.add(invalid);
        }
    }

    /**
     * Wheel adapter that reads names straight from the list it was given, so changes to that list
     * show up in the wheel.
     */
    static class CountryWheelAdapter extends WheelTextAdapter {
        private List<CountryList.Country> countries;

        protected CountryWheelAdapter(Context context, List<CountryList.Country> countries) {
            super(context);
            this.countries = countries;
            setTextColor(Color.BLACK);
            setTextSize(20);
        }

        @Override
        public int getItemsCount() {
            return countries.size();
        }

        @Override
        public Object getItemText(int p) {
            CountryList.Country country = countries.get(p);
            String name = country.getName();
            // Placeholder entries have empty names, so they are shown as "--".
            return "".equals(name) ? "--":name;
        }
    }

    /**
     * Returns this dialog so the call can be chained after create and selectCity.
     */
    public PickCityDialog setOnCityPickedListener(OnCityPickedListener listener){
        this.listener = listener;
        return this;
    }

    public interface OnCityPickedListener{
        /**
         * Callback for the chosen city; neither argument is filled in by the methods in this
         * class.
         */
        void onCityPicked(String path, String cityCode);
    }



}
