/*
 * Contract for the two-step phone rebind: requestRebindOtp sends the new number and pass, then
 * confirmRebindMobile submits the OTP code.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.presenter;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

public interface RebindMobileConfirmPresenterImpl {
    void confirmRebindMobile(String accountId, String otpCode);

    void requestRebindOtp(String clientPass, int passType, String mobileNo,
                          BindCardInfo bindCardInfo, String expDate,
                          String cvv);
}
