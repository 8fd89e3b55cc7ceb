/*
 * Callback that receives the hot cities from a card search query.
 */
package com.huawei.nfc.carrera.util;

public interface QueryHotCityCardSearchCallback {
    void onHotCityCardSearchResult(String[] hotCities);
}
