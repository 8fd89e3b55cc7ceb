/*
 * Supplies the city list and city-code lookups to callers through QueryCityListCallback, doing all
 * the work on a pool thread. Both public methods first read every cached row from
 * CityTableOperator. Only when that cache is missing or empty do they fetch the list from the
 * dictionary service through loadCitiesFromDics, writing any non-empty result back into the table
 * so later calls are served from the database. Callbacks run on the pool thread, not on the
 * caller's thread.
 */
package com.huawei.wallet.pass.cityselect;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.cityselect.callback.QueryCityListCallback;
import com.huawei.wallet.pass.cityselect.db.CityTableOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectManager {
    /**
     * Delivers the cached or freshly fetched list through onFinish. If both sources are empty, the
     * callback still fires and receives an empty list.
     */
    public void getCityList(Context context, QueryCityListCallback queryCityListCallback) {
        ThreadPoolManager.getInstance()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                CityTableOperator cityTableOperator = new CityTableOperator();
                                List areaList =
                                        cityTableOperator.getAllItems(null, null, null, false);
                                // A null cache and an empty one are handled alike. The fetched
                                // list is never null, so its size can be read directly.
                                if (areaList == null || areaList.size() == 0) {
                                    areaList = loadCitiesFromDics(context);
                                    if (areaList.size() > 0) {
                                        LogC.i(
                                                "CitySelectManager",
                                                "getCityList is insert DB,size is " + areaList.size(),
                                                false);
                                        // Only a non-empty fetch is written, so an empty result
                                        // leaves the table empty and the next call fetches again.
                                        cityTableOperator.insert(areaList);
                                    }
                                }
                                queryCityListCallback.onFinish(areaList);
                            }
                        });
    }

    /**
     * Matches str against each city name and reports the code of every match through cityCode.
     * onFinish is not called here, and if nothing matches, no callback fires at all.
     */
    public void getCityCode(Context context, String str, QueryCityListCallback queryCityListCallback) {
        final QueryCityListCallback queryCityListCallback2 = queryCityListCallback;
        final String str2 = str;
        final Context context2 = context;
        ThreadPoolManager.getInstance()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                CityTableOperator cityTableOperator = new CityTableOperator();
                                List areaList =
                                        cityTableOperator.getAllItems(null, null, null, false);
                                if (areaList == null || areaList.size() == 0) {
                                    areaList = loadCitiesFromDics(context2);
                                    if (areaList.size() > 0) {
                                        LogC.i(
                                                "CitySelectManager",
                                                "getCityCode is insert DB,size is " + areaList.size(),
                                                false);
                                        cityTableOperator.insert(areaList);
                                    }
                                }
                                // A city matches when either name contains the other. For example,
                                // str "Shenzhen City" matches a stored "Shenzhen", and so does
                                // "Shen". Several cities may match, and each one produces its own
                                // cityCode call.
                                for (int i = 0; i < areaList.size(); i++) {
                                    if (((SimpleAreaInfo) areaList.get(i))
                                                    .getCityName()
                                                    .contains(str2)
                                            || str2.contains(
                                                    ((SimpleAreaInfo) areaList.get(i)).getCityName())
                                            || str2.equals(((SimpleAreaInfo) areaList.get(i)).getCityName())) {
                                        queryCityListCallback2.cityCode(
                                                ((SimpleAreaInfo) areaList.get(i)).getCityCode());
                                    }
                                }
                            }
                        });
    }

    /**
     * Blocks on a synchronous dictionary query for the cityList item of the WalletWalletBase
     * dictionary and turns the JSON array it returns into SimpleAreaInfo objects. An empty
     * response yields an empty list.
     */
    private List<SimpleAreaInfo> loadCitiesFromDics(Context context) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("WalletWalletBase");
        defaultQueryDicsRequest.setItemName("cityList");
        String cityList =
                PortDicsManager.getInstance(context)
                        .syncQueryDics(defaultQueryDicsRequest);
        List<JSONObject> arrayList = new ArrayList<>();
        List<SimpleAreaInfo> arrayList2 = new ArrayList<>();
        if (!TextUtils.isEmpty(cityList)) {
            JSONArray jSONArray;
            try {
                // Malformed JSON is logged and replaced by an empty array, so the method returns
                // an empty list instead of throwing.
                jSONArray = new JSONArray(cityList);
            } catch (JSONException unused) {
                LogC.i("CitySelectManager", "cityList JSONException", false);
                jSONArray = new JSONArray();
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.optJSONObject(i));
            }
            for (JSONObject jSONObject : arrayList) {
                // Each entry needs name, citycode and cityPinyinName. getString throws when any of
                // them is absent, so only that entry is skipped and the rest are still converted.
                try {
                    SimpleAreaInfo simpleAreaInfo = new SimpleAreaInfo();
                    simpleAreaInfo.setCityName(jSONObject.getString("name"));
                    simpleAreaInfo.setCityCode(jSONObject.getString("citycode"));
                    simpleAreaInfo.setCityPinyinName(jSONObject.getString("cityPinyinName"));
                    arrayList2.add(simpleAreaInfo);
                } catch (JSONException unused2) {
                    LogC.e("CitySelectManager", "cityList JSONException", false);
                }
            }
        }
        LogC.e("CitySelectManager", "cityList simpleAreaInfoList size=" + arrayList2.size(), false);
        return arrayList2;
    }
}
