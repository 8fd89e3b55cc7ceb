/*
 * Callbacks a binding screen receives: card info, binding success, and failures carried as message
 * strings.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import com.huawei.dcep.function.account.bankcard.setting.model.CardInfo;

public interface DcepBindCardViewInterface {
    void setBindCardInfo(CardInfo info);

    void setBindCardFailed(String msg);

    void bindCardSuccess();

    void bindCardFailed(String errorMsg);
}
