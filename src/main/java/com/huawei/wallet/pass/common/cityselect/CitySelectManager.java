/*
 * Loads the city list for the city picker and looks up city codes, and holds the row-background
 * helpers that the adapter uses. Both lookups run on a thread-pool worker and read the local city
 * table first. Only when that table is empty do they fetch the list from a remote dictionary entry
 * and write it into the table, so later calls are served locally. Results come back through a
 * QueryCityListCallback, on the worker thread and not the caller's.
 */
package com.huawei.wallet.pass.common.cityselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.cityselect.callback.QueryCityListCallback;
import com.huawei.wallet.pass.common.cityselect.db.CityTableOperator;
import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectManager {
    /**
     * The dictionary name and item name together pick the dictionary entry that holds the city
     * JSON array.
     */
    public static final String CITY_DIC_NAME = "WalletWalletBase";

    public static final String CITY_ITEM_NAME = "cityList";

    public static final String TAG = "CitySelectManager";

    /**
     * Picks the light-theme drawable from where the row sits in its section: both first and last
     * means a one-row section, otherwise top, bottom or center.
     */
    public static void setClickBackground(View view, boolean isFirst, boolean isLast) {
        if (isFirst && isLast) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click));
        } else if (isFirst) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_top));
        } else if (isLast) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_bottom));
        } else {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_center));
        }
    }

    /**
     * Dark-theme version of the drawable choice above, with the same four cases.
     */
    public static void setDarkClickBackground(View view, boolean isFirst, boolean isLast) {
        if (isFirst && isLast) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_dark));
        } else if (isFirst) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_top_dark));
        } else if (isLast) {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_bottom_dark));
        } else {
            view.setBackground(view.getContext().getDrawable(R.drawable.huaweipay_harmony_select_item_click_center_dark));
        }
    }

    /**
     * Fetches the dictionary value synchronously, so the caller must not be on the UI thread, and
     * turns each JSON object into a CitySelectInfo. The result is never null: it is empty when the
     * value is empty or cannot be parsed.
     */
    public final List<CitySelectInfo> loadCitiesFromDic() {
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName(CITY_DIC_NAME);
        queryDicsRequset.setItemName(CITY_ITEM_NAME);
        String dicValue = GetDicUtil.getDicDataSync(queryDicsRequset.getDicName(), queryDicsRequset.getItemName());
        List<JSONObject> cityJsonList = new ArrayList<>();
        List<CitySelectInfo> simpleAreaInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(dicValue)) {
            JSONArray jsonArray = null;
            try {
                // A value that is not a JSON array is logged and replaced by an empty array, so
                // the method returns an empty list instead of throwing.
                jsonArray = new JSONArray(dicValue);
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "cityList JSONException", false);
                jsonArray = new JSONArray();
            }
            for (int i = 0; i < jsonArray.length(); ++i) {
                cityJsonList.add(jsonArray.optJSONObject(i));
            }
            for (JSONObject jsonObject : cityJsonList) {
                try {
                    CitySelectInfo cityInfo = new CitySelectInfo();
                    // Entries missing any of name, citycode or cityPinyinName throw here and are
                    // skipped after logging, while the remaining entries are still kept.
                    cityInfo.setCityName(jsonObject.getString("name"));
                    cityInfo.setCityCode(jsonObject.getString("citycode"));
                    cityInfo.setCityPinyinName(jsonObject.getString("cityPinyinName"));
                    // cityInitials is optional, so an entry without it keeps the default sort key,
                    // and the adapter then groups it by its pinyin initial.
                    if (jsonObject.has("cityInitials")) {
                        cityInfo.setSortKey(jsonObject.getString("cityInitials"));
                    }
                    simpleAreaInfoList.add(cityInfo);
                } catch (JSONException e) {
                    LogC.errorWithFlagRaw(TAG, "cityList JSONException", false);
                }
            }
        }
        LogC.errorWithFlagRaw(TAG, "cityList simpleAreaInfoList size=" + simpleAreaInfoList.size(), false);
        return simpleAreaInfoList;
    }

    public void queryCityCode(Context ctx, String province, QueryCityListCallback callback) {
        // Both query methods only queue the work; the ctx argument is not read by either of them.
        ThreadPoolFactory.executeByType(10010, TAG, "getCityCode", () -> {
            matchCityCode(province, callback);
        });
    }

    public void queryCityList(Context ctx, QueryCityListCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "getCityList", () -> {
            fetchCityList(callback);
        });
    }

    /**
     * Makes sure the city table is filled, the same way fetchCityList does, then scans every city
     * for a name match with province.
     */
    public final void matchCityCode(String province, QueryCityListCallback callback) {
        CityTableOperator cityTableOperator = new CityTableOperator();
        List<CitySelectInfo> citySelectInfo = cityTableOperator.query(null, null, null, false);
        if (citySelectInfo == null || citySelectInfo.size() == 0) {
            citySelectInfo = loadCitiesFromDic();
            if (citySelectInfo.size() > 0) {
                LogC.infoWithFlag(TAG, "getCityCode is insert DB,size is " + citySelectInfo.size(), false);
                cityTableOperator.insertAll(citySelectInfo);
            }
        }
        for (int i = 0; i < citySelectInfo.size(); i++) {
            // A city matches when either name contains the other; for example "Shenzhen" matches
            // province "Shenzhen City". Every match invokes the callback, so the callback can run
            // zero times or several times.
            if (citySelectInfo.get(i).getCityName().contains(province) || province.contains(citySelectInfo.get(i).getCityName())
                    || province.equals(citySelectInfo.get(i).getCityName())) {
                callback.onFailure(citySelectInfo.get(i).getCityCode());
            }
        }
    }

    /**
     * Always calls onSuccess exactly once, with the table contents or, failing those, the
     * dictionary list, which may be empty but is never null.
     */
    public final void fetchCityList(QueryCityListCallback callback) {
        CityTableOperator cityTableOperator = new CityTableOperator();
        List<CitySelectInfo> citySelectInfo = cityTableOperator.query(null, null, null, false);
        if (citySelectInfo == null || citySelectInfo.size() == 0) {
            citySelectInfo = loadCitiesFromDic();
            if (citySelectInfo.size() > 0) {
                LogC.infoWithFlag(TAG, "getCityList is insert DB,size is " + citySelectInfo.size(), false);
                cityTableOperator.insertAll(citySelectInfo);
            }
        }
        callback.onSuccess(citySelectInfo);
    }
}
