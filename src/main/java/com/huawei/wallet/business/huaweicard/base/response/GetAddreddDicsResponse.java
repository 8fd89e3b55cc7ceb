/*
 * Reply bean that adds a list of CityConfigDoInfo entries to the common fields and error-message
 * logic of HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.business.huaweicard.base.entity.CityConfigDoInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetAddreddDicsResponse extends HuaweiCardBaseResponse {
    /**
     * Stays null until set, with no empty-list default, so callers must check it before iterating.
     */
    private List<CityConfigDoInfo> cityConfigDos;

    public List<CityConfigDoInfo> getCityConfigDos() {
        return cityConfigDos;
    }

    public void setCityConfigDos(List<CityConfigDoInfo> cityConfigDos) {
        this.cityConfigDos = cityConfigDos;
    }
}
