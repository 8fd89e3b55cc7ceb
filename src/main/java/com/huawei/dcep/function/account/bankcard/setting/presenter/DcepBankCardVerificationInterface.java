/*
 * Extends the manager callbacks with a hook that receives the card details from the verification
 * reply.
 */
package com.huawei.dcep.function.account.bankcard.setting.presenter;

import com.huawei.dcep.function.account.bankcard.setting.model.CardInfo;

/**
 * BankCard  Interface
 *
 */
public interface DcepBankCardVerificationInterface extends DcepBankCardMangerInterface{
    void setBindCardInfo(com.huawei.dcep.function.account.bankcard.setting.model.CardInfo info);
}
