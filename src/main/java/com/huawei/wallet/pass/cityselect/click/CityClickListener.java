/*
 * Listener told which city was tapped; the item is typed as SimpleAreaInfo or a subclass of it.
 */
package com.huawei.wallet.pass.cityselect.click;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;

public interface CityClickListener<T extends SimpleAreaInfo> {

    /**
     * On city clicked
     *
     * @param argT
     */
    void onCityClick(T argT);
}
