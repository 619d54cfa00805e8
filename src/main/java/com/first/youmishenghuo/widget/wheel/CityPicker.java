/*
 * Three NumberPickers in a row show province, city and district names from one parsed copy of
 * city.json that all instances share. Each column's choices depend on the column to its left. A
 * province change refills the cities at index 0 and, through fillCities, the districts; a city
 * change refills the districts. Empty data shows one blank entry, so the name getters then return
 * an empty string.
 */
package com.first.youmishenghuo.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三列滚轮选择器，数据来自 assets/city.json（CityList 格式）。
 * 换省时市、区回到第一项，换市时区回到第一项。
 */
public class CityPicker extends LinearLayout {

    /**
     * Static cache, parsed once per process; if parsing fails it stays null and the next call
     * tries again.
     */
    private static CityList cityList;

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker counyPicker;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        counyPicker = addPicker(context);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties();
            }
        });

        // Starts on the first province; fillCities(0) then fills the first city and its districts.
        fillValues(provincePicker, names(getProvinces()));
        fillCities(0);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private List<Cityinfo> getProvinces() {
        if (cityList == null) {
            try {
                InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("city.json"), "UTF-8");
                cityList = new Gson().fromJson(reader, CityList.class);
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cityList == null || cityList.getProvince() == null) {
            return new ArrayList<>();
        }
        return cityList.getProvince();
    }

    private List<Cityinfo> getCities() {
        List<Cityinfo> provinces = getProvinces();
        // The province column's value indexes this list, so the helpers rely on the columns having
        // been filled from left to right.
        if (provinces.isEmpty() || provinces.get(provincePicker.getValue()).getCity() == null) {
            return new ArrayList<>();
        }
        return provinces.get(provincePicker.getValue()).getCity();
    }

    private List<String> getCounties() {
        List<Cityinfo> cities = getCities();
        if (cities.isEmpty() || cities.get(cityPicker.getValue()).getArea() == null) {
            return new ArrayList<>();
        }
        return cities.get(cityPicker.getValue()).getArea();
    }

    private void fillCities(int index) {
        fillValues(cityPicker, names(getCities()));
        // setValue runs after fillValues has reset the column to 0; NumberPicker.setValue does not
        // fire the change listener, so fillCounties is called directly.
        cityPicker.setValue(index);
        fillCounties();
    }

    private void fillCounties() {
        fillValues(counyPicker, getCounties());
    }

    private static List<String> names(List<Cityinfo> list) {
        List<String> names = new ArrayList<>();
        for (Cityinfo info : list) {
            names.add(info.getName());
        }
        return names;
    }

    private static void fillValues(NumberPicker picker, List<String> values) {
        // An empty list becomes one blank entry, which keeps the max value at 0 or more.
        String[] shown = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // 先清掉旧的显示值，否则新数组比最大值短时会抛异常
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(0);
    }

    /**
     * 把三列滚到给定的省、市、区；找不到的一级及其下级留在第一项
     */
    public void setAddress(String province, String city, String area) {
        // Matching is by exact name. An unknown province leaves all three columns as they were, an
        // unknown city puts the city and district columns on their first entries, and an unknown
        // district selects the first district.
        int p = names(getProvinces()).indexOf(province);
        if (p < 0) {
            return;
        }
        // setValue does not notify the listener, so fillCities below loads the cities for the new
        // province.
        provincePicker.setValue(p);
        int c = names(getCities()).indexOf(city);
        fillCities(Math.max(c, 0));
        if (c < 0) {
            return;
        }
        int a = getCounties().indexOf(area);
        counyPicker.setValue(Math.max(a, 0));
    }

    public String getprovince_name() {
        return provincePicker.getDisplayedValues()[provincePicker.getValue()];
    }

    public String getcity_name() {
        return cityPicker.getDisplayedValues()[cityPicker.getValue()];
    }

    public String getcouny_name() {
        return counyPicker.getDisplayedValues()[counyPicker.getValue()];
    }

    /**
     * 选中的地址，形如 "广东省-广州市-天河区"
     */
    public String getAddress() {
        // When the district list is empty, the result ends in a dash, because the blank entry adds
        // an empty string.
        return getprovince_name() + "-" + getcity_name() + "-" + getcouny_name();
    }
}
