/*
 * Hands a loaded list of provinces back to whoever requested the address data.
 */
package com.huawei.wallet.ui.selectadress.callback;

import com.huawei.wallet.ui.selectadress.entity.LoanProvince;

import java.util.List;

public interface AddressDataCallBack {
    void onDataCallBack(List<LoanProvince> list);
}
