/*
 * Shows a two-wheel province and city picker in an AlertDialog, built from the flat list returned
 * by CountryProvider.getCountries(). An entry with parent id 0 is a province; other entries point
 * to their province through their parent id. The province list starts with a blank row. The cities
 * list is refilled in place by loadCities and is shared with the city wheel's adapter. Callers use
 * create, then optionally chain selectCity and setOnCitySelectedListener, then call show.
 */
package cn.norvevik.liveapp.user.profiles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.wheel.WheelVerticalView;
import cn.norvevik.liveapp.ui.widget.wheel.adapters.AbstractWheelAdapter;
import cn.norvevik.liveapp.user.profiles.CountryList.Country;

import java.util.ArrayList;
import java.util.List;

public class PickCityDialog {//选择城市
    AlertDialog dialog;

    public boolean cancelable;

    /**
     * Index 0 is always the blank row added in the constructor, so wheel positions are offset by
     * one from the real provinces.
     */
    List<Country> provinces = new ArrayList<>();
    /**
     * The same list object is held by cityAdapter, so it is refilled in place and never
     * reassigned.
     */
    List<Country> cities = new ArrayList<>();
    int selectedId;
    String cityName;
    String selectedName;
    CityWheelAdapter cityAdapter;
    private WheelVerticalView provinceWheel;
    WheelVerticalView cityWheel;
    int selectedPosition;
    /**
     * Flat list of all entries; both provinces and cities are filtered from it by parent id.
     */
    private List<Country> countries = CountryProvider.getCountries();
    OnCitySelectedListener listener;

    public static PickCityDialog create(Context context) {
        return new PickCityDialog(context);
    }

    public PickCityDialog(Context ctx) {
        // 第一项为空白省份
        Country countryItems = new Country();
        // Blank first province with id -1. It matches no real province id, and the wheel shows it
        // as "--".
        countryItems.setId(-1);
        countryItems.setName("");
        countryItems.setParent_id(0);
        countryItems.setPosition(100);
        provinces.add(countryItems);
        for (Country item : countries) {
            if (item.getParent_id() == 0) {
                provinces.add(item);
            }
        }
        if (provinces != null && provinces.size() > 0) {
            selectedName = provinces.get(0).getName();
            // Index 0 is the blank row, so this loads entries whose parent id is -1. With none,
            // cities holds only the blank placeholder.
            loadCities(provinces.get(0).getId());
        }
        // Runs after the lists are filled, because the wheel adapters wrap these lists directly.
        initView(ctx);
    }

    public PickCityDialog selectCity(int cityId) {
        // A zero id is replaced by the fixed id 339 before the lookup.
        if (cityId == 0) {
            cityId = 339;
        }
        int provinceIndex = findProvinceIndex(cityId); //找到省的下标
        //根据城市id找到省并设置
        provinceWheel.setCurrentItem(provinceIndex);
        // Searches the current cities list, so the city is found only if that list already holds
        // this province's entries. Otherwise it falls back to index 0.
        int cityIndex = findCityIndex(cityId);
        cityWheel.setCurrentItem(cityIndex);
        selectedName = provinces.get(provinceIndex).getName();
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void initView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_city, null, false);
        provinceWheel = (WheelVerticalView) view.findViewById(R.id.choose_province);
        cityWheel = (WheelVerticalView) view.findViewById(R.id.choose_city);
        provinceWheel.setIsTouchCoeff(false);
        cityWheel.setIsTouchCoeff(false);
        provinceWheel.setViewAdapter(new CityWheelAdapter(ctx, provinces));
        cityAdapter = new CityWheelAdapter(ctx, cities);
        cityWheel.setViewAdapter(cityAdapter);
        provinceWheel.addChangingListener(new ProvinceChangeListener(this));

        cityWheel.addChangingListener(new CityChangeListener(this));


        dialog = new AlertDialog.Builder(ctx).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//背景色透明
        dialog.getWindow().setWindowAnimations(R.style.CommonAlertAnimation);
        //添加左右padding
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        float density = metrics.density;
        int dialogWidth = metrics.widthPixels;//获得屏幕宽度
        // Horizontal padding in pixels. Example: density 3 on a 1080-pixel-wide screen gives 3 ×
        // 32 + 0.5 = 96.5, which truncates to 96. A width of 400 or less uses 28 instead of 32.
        int p = (int) (dialogWidth > 400 ? density * 32 + 0.5f : density * 28 + 0.5f);
        dialog.setView(view, p, 0, p, 0);
        View cancel = view.findViewById(R.id.alert_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        View ok = view.findViewById(R.id.alert_ok);
        ok.setOnClickListener(new OkClickListener(this));
    }

    //清空集合数据
    final void clear() {
        // Empties the list object the provider returned, since no copy is made in this class.
        if (countries != null) {
            countries.clear();
        }
        provinces.clear();
        cities.clear();
    }

    private void loadCities(int pid) {
        // Clears and refills the shared list rather than building a new one, so the city wheel's
        // adapter sees the change.
        cities.clear();
        for (Country item : countries) {
            if (item.getParent_id() == pid) {
                cities.add(item);
            }
        }
        // 没有城市时添加空白项
        if (cities.size() == 0) {
            Country countryItems = new Country();
            countryItems.setId(-1);
            countryItems.setParent_id(-1);
            countryItems.setName("");
            countryItems.setPosition(0);
            cities.add(countryItems);
        }

    }

    /**
     * 回显城市和省份
     */
    private int findCityIndex(int cityId) {
        // A missing id also returns 0, the same result as a match in the first row.
        int index = 0;
        for (Country item : cities) {
            if (item.getId() == cityId) {
                return index;
            }
            index++;

        }
        return 0;
    }

    private int findProvinceIndex(int cityId) {
        // Example: city 12 with parent 3 gives provinceId 3, and the result is that province's
        // index counting the blank row at 0. A province id passed in maps to itself. An unknown id
        // leaves 0, which matches no province, so the result is the blank row.
        int provinceId = 0;
        for (Country item : countries) {
            if (item.getId() == cityId) {
                int pid = item.getParent_id();
                if (pid == 0) {
                    provinceId = item.getId();
                } else {
                    provinceId = item.getParent_id();
                }
                break;
            }

        }
        //循环查找省份的下标
        int index = 0;
        for (Country provinceItem : provinces) {
            if (provinceItem.getId() == provinceId) {
                timber.log.Timber.v("findProvinceByCityId pos=" + index);
                return index;
            }
            index++;
        }
        return 0;
    }

    public PickCityDialog setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String provinceName, String cityName);
    }

    /**
     * Holds the caller's list without copying it, so the item count follows later changes to that
     * list.
     */
    static class CityWheelAdapter extends AbstractWheelAdapter {
        private List<Country> cities;

        protected CityWheelAdapter(Context context, List<Country> cities) {
            super(context);
            this.cities = cities;
            setTextColor(Color.BLACK);
            setTextSize(20);
        }

        @Override
        public int getItemsCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int index) {
            String name = cities.get(index).getName();
            // Blank names, such as the placeholder rows, are shown as "--".
            if ("".equals(name)) {
                name = "--";
            }
            return name;
        }
    }
}
