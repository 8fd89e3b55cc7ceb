/*
 * Callback for a city-list query: it receives a city code and, once the query finishes, the
 * resulting list of areas.
 */
package com.huawei.wallet.pass.cityselect.callback;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;

import java.util.List;

public interface QueryCityListCallback {

    void cityCode(String cityCode);

    /**
     * Query city list callback
     *
     * @param arrayList
     */
    void onFinish(List<SimpleAreaInfo> arrayList);
}
