/*
 * Shows each city-search result as one list row reading "city, area, country". The caller passes
 * in the list and the adapter keeps that same reference, so the caller changes rows by filling or
 * clearing the list and then calling notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder kept as the view tag, and rebuilds the text from the bean's localized names on every
 * call.
 */
package com.huawei.wallet.usercenter.main.life.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeAdministrativeAreaBean;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeSearchCityByNameBean;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherCountryBean;

import java.util.List;

public class LifeCityAdapter extends BaseAdapter {
    private static final String TAG = "LifeCityAdapter";

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<LifeSearchCityByNameBean> cities;
    /**
     * These three name fields are overwritten on every getView call, so between calls they only
     * hold the values of the last row drawn.
     */
    private String countryName = "";
    private String areaName = "";
    private String selectedCityName;

    public LifeCityAdapter(Context context, List<LifeSearchCityByNameBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        if (cities != null) {
            return cities.size();
        } else {
            // A missing list reports zero rows, so the list view shows nothing instead of failing.
            LogC.e(TAG, "getCount mCitys is null", false);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (cities != null) {
            return cities.get(position);
        } else {
            LogC.e(TAG, "getItem mCitys is null", false);
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        LogC.i(TAG, "getItemId position = " + position, false);
        // The row id is just the position, so ids are not stable across refills of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LifeSearchCityByNameBean cityByNameBean = cities.get(position);
        // A null entry hands back the recycled row untouched, leaving whatever text it showed
        // before.
        if (cityByNameBean == null) {
            LogC.e(TAG, "getView cityByNameBean is null", false);
            return convertView;
        }

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the list; the holder stored as tag lets later reuse
        // skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.life_search_city_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.tv_search_city_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        selectedCityName = cityByNameBean.getLocalizedName();
        LifeWeatherCountryBean lifeWeatherCountryBean =
                cityByNameBean.getLifeWeatherCountryBean();
        if (lifeWeatherCountryBean != null) {
            countryName = lifeWeatherCountryBean.getLocalizedName();
        } else {
            countryName = "";
            LogC.e(TAG, "getView lifeWeatherCountryBean is null", false);
        }

        LifeAdministrativeAreaBean lifeAdministrativeAreaBean =
                cityByNameBean.getLifeAdministrativeAreaBean();
        if (lifeAdministrativeAreaBean != null) {
            areaName = lifeAdministrativeAreaBean.getLocalizedName();
        } else {
            areaName = "";
            LogC.e(TAG, "getView areaBean is null", false);
        }

        StringBuilder sbCityArea = new StringBuilder();
        if (!TextUtils.isEmpty(selectedCityName)) {
            sbCityArea.append(selectedCityName).append(", ");
        } else {
            LogC.e(TAG, "getView localizedName is null", false);
        }

        // The area is dropped when it is empty or equals the city name: city "A", area "A",
        // country "C" gives "A, C", while area "B" gives "A, B, C".
        if (!TextUtils.isEmpty(areaName) && !areaName.equals(selectedCityName)) {
            sbCityArea.append(areaName).append(", ");
        } else {
            LogC.e(TAG, "getView areaLocalizedName is null or is exist", false);
        }

        // The country always comes last and may be empty, so a row with only a city name ends in
        // "A, ".
        sbCityArea.append(countryName);

        viewHolder.textView.setText(sbCityArea.toString());
        LogC.i(TAG, "showCityData end", false);
        return convertView;
    }

    static final class ViewHolder {
        TextView textView;

        private ViewHolder() {}
    }
}
