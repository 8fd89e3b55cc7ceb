// Stand-in for com.torderix.sdk.qrcode.bwtinterface.OnGetCityCallBack (the partner's ride-code
// SDK): receives the cities ride codes serve.
package com.torderix.sdk.qrcode.bwtinterface;

import com.torderix.sdk.qrcode.entity.CityInfo;

import java.util.List;

public interface OnGetCityCallBack {
    void onSuccess(List<CityInfo> cities);

    void onFail(String errorCode, String errorMsg);
}
