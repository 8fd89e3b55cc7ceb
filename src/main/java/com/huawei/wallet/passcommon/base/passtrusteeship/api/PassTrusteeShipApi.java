/*
 * Single contract for handling a hosted pass from its data, given an Android Context.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.api;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public interface PassTrusteeShipApi {

    /**
     * 处理托管pass
     */
    void handleTrusteeship(Context context, PassDataInfo passDataInfo);
}
