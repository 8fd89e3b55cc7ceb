// Stand-in for com.torderix.sdk.qrcode.entity.CityInfo (the partner's ride-code SDK): a city that
// ride codes serve.
package com.torderix.sdk.qrcode.entity;

import java.util.List;

public class CityInfo {
    private String cityCode;
    private List<ServiceListInfo> serviceList;

    public String getCityCode() {
        return cityCode;
    }

    public List<ServiceListInfo> getServiceList() {
        return serviceList;
    }
}
