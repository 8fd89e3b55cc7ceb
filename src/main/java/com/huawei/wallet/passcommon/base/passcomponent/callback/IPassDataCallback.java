/*
 * Single-method listener that receives a list of IPassData values when loading finishes.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

public interface IPassDataCallback {
    void onPassDataLoaded(List<IPassData> passDataList);
}
