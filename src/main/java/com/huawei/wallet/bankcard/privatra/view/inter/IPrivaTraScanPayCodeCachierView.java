/*
 * Callbacks the cashier activity implements for its presenter: loading state, order details with
 * card info, a pay-failure message, an add-account hint, closing.
 */
package com.huawei.wallet.bankcard.privatra.view.inter;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;

public interface IPrivaTraScanPayCodeCachierView {
    void dismissLoading();

    void finishActivity();

    void showAddBlueAccountHintDialog();

    void showLoading(String str);

    void showOrderInfo(String str, String str2, PrivaTraCardInfo privaTraCardInfo);

    void showPayFailedDialog(String str);
}
