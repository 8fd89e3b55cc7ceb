/*
 * Callback contract for the supported-bank list, reporting either the banks or a result code with
 * its message; unlike its siblings it does not extend IBaseView.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;

import java.util.List;

public interface IMoreBankView {
    void showSupportBanks(List<PetalUnionPaySupportBank> petalUnionPaySupportBanks);

    void showMoreBankError(String resultCode, String resultCodeMsg);
}
