/*
 * Receives the list of provinces that an address query task delivers.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import com.huawei.wallet.business.huaweicard.base.entity.LoanProvince;

import java.util.List;

public interface AddressDataCallBack {
    void onDataCallBack(List<LoanProvince> loanProvinces);
}
