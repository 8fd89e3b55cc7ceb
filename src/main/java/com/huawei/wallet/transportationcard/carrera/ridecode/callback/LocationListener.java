/*
 * Three callbacks for when locating starts, succeeds or fails.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.callback;

public interface LocationListener {
    /**
     * 定位开始，显示加载中
     */
    void onLocationStart();

    /**
     * 定位成功之后，隐藏加载中
     */
    void onLocationSuccess();

    /**
     * 定位失败，显示定位失败提示
     */
    void onLocationError();
}
