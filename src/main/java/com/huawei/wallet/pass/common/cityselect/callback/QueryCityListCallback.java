/*
 * Callback that receives either an error string or the loaded list of cities.
 */
package com.huawei.wallet.pass.common.cityselect.callback;

import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;

import java.util.List;

public interface QueryCityListCallback {
    void onFailure(String error);

    void onSuccess(List<CitySelectInfo> list);
}
