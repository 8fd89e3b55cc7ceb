/*
 * Contract for a sign-card screen: it shows the supported bank, the card BIN query response and
 * the sign result, and supplies the entered card number, holder name and existing card info.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;

public interface SignCardView {
    void showSupportBank(SupportBankBean supportBankBean);
    void showCardBin(QueryCardBinResponse queryCardBinResponse);

    ExistCardInfo getExistCardInfo();

    void showSignResult(boolean resultSuccess, String retCode, String retMsg);

    String getCardNumber();
    String getCardHolderName();
}
