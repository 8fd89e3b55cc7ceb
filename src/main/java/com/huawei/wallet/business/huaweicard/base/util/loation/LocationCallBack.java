/*
 * Receives a location outcome; the boolean is false only for dealLocation's interim first-failure
 * report.
 */
package com.huawei.wallet.business.huaweicard.base.util.loation;

import java.util.Map;

public interface LocationCallBack {

    void onLocationResult(String cityName, double latitude, double longitude, boolean contextInfo,
                          Map<String, String> extraInfo);
}
