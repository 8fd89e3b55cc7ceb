/*
 * Contract for the repayment-entry presenter, covering its setup, amount edits, payment-type
 * filtering and bound-card choice. It ends in a submit call that takes a credit bind id, an item
 * count, a device id, a pay type and OTP info.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;

public interface IRepaymentPresenter {
    void onAmountChanged(String amount);

    void init();

    List<PayTypeInfo> filterPayTypes(String type, List<PayTypeInfo> list);

    void selectBindCard(BindCardInfo id, boolean clickBindCard);

    void submitRepayment(String creditBindId, int totalSelectedItems, String deviceId, PayTypeInfo payType, String otpInfo);
}
