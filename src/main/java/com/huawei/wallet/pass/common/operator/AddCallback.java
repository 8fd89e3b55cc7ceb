/*
 * Receives either an error code or the PassDataInfo parsed from the add response.
 */
package com.huawei.wallet.pass.common.operator;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public interface AddCallback {
    void onError(int errorCode);

    void onSuccess(PassDataInfo passDataInfo);
}
