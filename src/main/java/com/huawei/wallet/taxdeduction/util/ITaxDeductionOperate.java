/*
 * Declares one query whose results are delivered through a pass data callback.
 */
package com.huawei.wallet.taxdeduction.util;

import com.huawei.wallet.base.pass.IPassDataCallback;

public interface ITaxDeductionOperate {
    void queryTaxDeduction(IPassDataCallback callback);
}
