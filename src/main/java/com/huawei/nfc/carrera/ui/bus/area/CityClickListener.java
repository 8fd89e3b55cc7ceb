/*
 * Receives the city from the row the user tapped in the city list.
 */
package com.huawei.nfc.carrera.ui.bus.area;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;

public interface CityClickListener<T extends SimpleAreaInfo> {
    void onCityClicked(T t);
}
