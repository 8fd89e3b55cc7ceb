/*
 * Carries the city information from an app-code query, both as a list and as a single entry,
 * through plain getters and setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessLntCityInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ServerAccessQueryAppCodeResponse extends ServerAccessBaseResponse {
    /**
     * Starts as an empty list, while cityInfo starts as null. setCityInfoList can still replace it
     * with any value, including null.
     */
    public List<ServerAccessLntCityInfo> cityInfoList = new ArrayList<>();

    public ServerAccessLntCityInfo cityInfo;

    public List<ServerAccessLntCityInfo> getCityInfoList() {
        return cityInfoList;
    }

    public ServerAccessLntCityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfoList(List<ServerAccessLntCityInfo> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }

    public void setCityInfo(ServerAccessLntCityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

}
