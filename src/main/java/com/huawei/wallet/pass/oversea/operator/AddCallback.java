/*
 * Reports an add or edit: a failure code, or the saved pass data.
 */
package com.huawei.wallet.pass.oversea.operator;

import com.huawei.wallet.base.pass.model.PassDataInfo;

public interface AddCallback {
    void failed(int i);

    void success(PassDataInfo passDataInfo);
}
