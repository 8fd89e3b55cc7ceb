package com.huawei.wallet.business.bankcardmastercard.nfc.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

/**
 * View that only needs to show an error text from a card check.
 */
public interface IMcCardInfoView extends IBaseView {
    void showCheckCardErrorInfo(String str);
}
