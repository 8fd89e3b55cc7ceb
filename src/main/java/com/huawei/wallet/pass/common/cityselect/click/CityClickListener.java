/*
 * Listener invoked with the city item that was clicked.
 */
package com.huawei.wallet.pass.common.cityselect.click;

import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;

public interface CityClickListener<T extends CitySelectInfo> {
    void onItemClick(T item);
}
