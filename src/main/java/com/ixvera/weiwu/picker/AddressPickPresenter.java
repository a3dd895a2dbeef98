/*
 * Builds a province, city and county tree from getCityList and leads the user through
 * single-choice dialogs, one level after another. Callers set the hide flags and the callback,
 * then call execute; the callback must be set first, since both the success and the failure paths
 * call it. Control runs from execute through toProvinces to showProvinces, showCities and
 * showCounties, each dialog's click opening the next level or ending in onAddressPicked.
 * currentCity is used only to preselect items.
 */
package com.ixvera.weiwu.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixvera.weiwu.bean.Citylist_Bean;
import com.ixvera.weiwu.picker.entity.City;
import com.ixvera.weiwu.picker.entity.County;
import com.ixvera.weiwu.picker.entity.Province;
import com.ixvera.weiwu.picker.entity.WheelItem;
import com.ixvera.weiwu.retrofit.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 省市区选择：从服务器取城市列表，依次弹出省、市、区县列表，选好后回调。
 * 隐藏省份时直接用当前城市所在的省（找不到则第一个省）；隐藏区县时选好城市就回调，区县为 null。
 */
public class AddressPickPresenter {

    private Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    /**
     * Name to preselect, compared with equals against item names.
     */
    private String currentCity;

    public AddressPickPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param currentCity 当前城市名，它所在的省和它自己在列表里预先选中
     */
    public void execute(String currentCity) {
        this.currentCity = currentCity;
        ApiUtils.service().getCityList().enqueue(new retrofit2.Callback<Citylist_Bean>() {
            @Override
            public void onResponse(Call<Citylist_Bean> call, Response<Citylist_Bean> response) {
                // Code 0 means success; any other code, like a network failure, ends in
                // onAddressInitFailed.
                if (response.body().getCode() == 0) {
                    showProvinces(toProvinces(response.body().getInfo()));
                } else {
                    callback.onAddressInitFailed();
                }
            }

            @Override
            public void onFailure(Call<Citylist_Bean> call, Throwable t) {
                callback.onAddressInitFailed();
            }
        });
    }

    /**
     * Turns the server beans into entity objects level by level, keeping the server's order.
     */
    private List<Province> toProvinces(List<Citylist_Bean.InfoBean> info) {
        List<Province> provinces = new ArrayList<>();
        for (Citylist_Bean.InfoBean p : info) {
            List<City> cities = new ArrayList<>();
            for (Citylist_Bean.CityBean c : p.getCity()) {
                List<County> counties = new ArrayList<>();
                for (Citylist_Bean.AreaBean a : c.getArea()) {
                    counties.add(new County(a.getId(), a.getName()));
                }
                cities.add(new City(c.getId(), c.getName(), counties));
            }
            provinces.add(new Province(p.getId(), p.getName(), cities));
        }
        return provinces;
    }

    private void showProvinces(final List<Province> provinces) {
        // 当前城市所在的省
        int current = -1;
        // Stops at the first province that has a city of that name; -1 means none matched and
        // leaves the province dialog with nothing checked.
        for (int i = 0; i < provinces.size() && current == -1; i++) {
            if (indexOf(provinces.get(i).getSeconds(), currentCity) != -1) {
                current = i;
            }
        }
        if (hideProvince) {
            showCities(provinces.get(Math.max(current, 0)));
            return;
        }
        show("选择省份", provinces, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCities(provinces.get(which));
            }
        });
    }

    private void showCities(final Province province) {
        final List<City> cities = province.getSeconds();
        // If the current city is not in this province, indexOf gives -1 and nothing is checked.
        show("选择城市", cities, indexOf(cities, currentCity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                City city = cities.get(which);
                // A city with no counties is treated like hideCounty: the callback gets a null
                // county.
                if (hideCounty || city.getThirds().isEmpty()) {
                    callback.onAddressPicked(province, city, null);
                } else {
                    showCounties(province, city);
                }
            }
        });
    }

    private void showCounties(final Province province, final City city) {
        final List<County> counties = city.getThirds();
        // Counties are never preselected.
        show("选择区县", counties, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onAddressPicked(province, city, counties.get(which));
            }
        });
    }

    /**
     * Names are taken in list order, so the which index in the listener points into the same list.
     */
    private void show(String title, List<? extends WheelItem> items, int checked, DialogInterface.OnClickListener listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, listener)
                .show();
    }

    /**
     * Linear scan that returns the first match; a null name never matches, because equals(null) is
     * false.
     */
    private static int indexOf(List<? extends WheelItem> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * onAddressPicked gets a null county when counties are hidden or the city has none;
     * onAddressInitFailed runs when the list cannot be loaded.
     */
    public interface Callback {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }
}
