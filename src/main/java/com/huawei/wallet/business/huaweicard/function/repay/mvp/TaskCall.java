/*
 * Adds an onStart callback to ResultCall; both trial methods take this type.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp;

import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public interface TaskCall<T> extends ResultCall<T> {
    /**
     * onStart callback
     */
    void onStart();
}
