package com.huawei.wallet.taxdeduction.logic;

import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

import java.util.List;

/**
 * sdk call back.
 *
 */
public interface TaxDeductionPassCallBack {
    /**
     * tax deduction query success interface.
     *
     * @param list passlist get from passsdk
     */
    void querySuccess(List<TaxDeductionPassDataInfo> list);

    /**
     * tax deduction success interface.
     */
    void success();

    /**
     * tax deduction fail interface.
     *
     * @param errorCode tax deduction fail message.
     */
    void fail(String errorCode);
}
