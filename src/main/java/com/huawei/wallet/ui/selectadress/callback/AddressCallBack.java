/*
 * Receives the province, city or district that the user taps in the address selection grids, with
 * one method for each level.
 */
package com.huawei.wallet.ui.selectadress.callback;

import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;

public interface AddressCallBack {
    void selectCity(LoanCity loanCity);

    void selectDistrict(LoanDistrict loanDistrict);

    void selectProvince(LoanProvince loanProvince);
}
