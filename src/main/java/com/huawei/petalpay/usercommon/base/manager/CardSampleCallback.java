package com.huawei.petalpay.usercommon.base.manager;

import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;

/**
 * query card sample callback
 */
public interface CardSampleCallback {
    /**
     * query card info success
     *
     * @param info card info
     */
    void onResult(BankCardSampleInfo info);

    /**
     * failed
     */
    void onFailed();
}
