/*
 * Sets out the three user-driven steps of adding a card: submitting the bind, checking the card
 * number and requesting an OTP. The shown implementation runs these asynchronously and returns its
 * results through the view instead of by return value.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardOtpInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;

import java.util.List;
import java.util.Map;

public interface AddPayChangeCardPresenterInterface {
    void bindCard(Map<String, String> map, String clientPassType, String clientPass, OtpInfo otpInfo);

    /**
     * The list is filled by the implementation with the protocols the checked card supports.
     */
    void checkBankNum(CheckBankNumRequest checkBankNumRequest, List<CoinConstants.SupportedProtocol> list);

    void applyOtp(AddPayChangeCardOtpInfo addPayChangeCardOtpInfo, CoinMultiCommonBaseActivity coinMultiCommonBaseActivity);
}
