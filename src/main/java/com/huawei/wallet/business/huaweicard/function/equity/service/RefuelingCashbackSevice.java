/*
 * Declares the two refuelling-cashback server calls: one lists cashback entries and one signs the
 * user up. Each takes its own request type and returns its own response type, and
 * RefuelingCashbackSeviceImpl serves each under a separate operation name.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;

public interface RefuelingCashbackSevice extends WalletProcessTraceBase {
    RefuelingCashbackResponse queryCashbackList(RefuelingCashbackRequest arg1);

    RefuelingCashbackSignUpResponse signUpCashback(RefuelingCashbackSignUpRequest arg1);
}
