/*
 * Bundles a city list with the current city for a server reply; both start null and are exposed
 * through plain accessors, with the setter storing the given list reference rather than a copy.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.LntCityInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

import java.util.List;

public class QueryAppCodeResponse extends BaseResponse {

    /**
     * 城市列表
     */
    public List<LntCityInfo> cityList;

    /**
     * 当前城市
     */
    public LntCityInfo currentCity;

    public List<LntCityInfo> getCityList() {
        return cityList;
    }

    public LntCityInfo getCurrentCity() {
        return currentCity;
    }

    public void setCityList(List<LntCityInfo> cityList) {
        this.cityList = cityList;
    }

    public void setCurrentCity(LntCityInfo currentCity) {
        this.currentCity = currentCity;
    }
}
