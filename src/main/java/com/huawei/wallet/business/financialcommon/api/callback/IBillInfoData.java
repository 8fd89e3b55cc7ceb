/*
 * Supplies a list of BillInfo objects, read back through getBills.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;

import java.util.List;

public interface IBillInfoData {
    List<BillInfo> getBills();
}
