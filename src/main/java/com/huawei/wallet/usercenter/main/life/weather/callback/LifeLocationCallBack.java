/*
 * Callback that receives one string result through onLocationResult.
 */
package com.huawei.wallet.usercenter.main.life.weather.callback;

public interface LifeLocationCallBack {
    void onLocationResult(String str);
}
