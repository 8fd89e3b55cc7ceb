/*
 * Contract for loading electronic-card passes and delivering them through the given callback.
 */
package com.huawei.wallet.electroniccard;

import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

/**
 * 电子卡接口
 */
public interface IElectronicCardOperate {
    void queryElectronicCard(IPassDataCallback callback);
}
