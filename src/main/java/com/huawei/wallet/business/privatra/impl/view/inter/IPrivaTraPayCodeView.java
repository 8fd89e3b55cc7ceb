/*
 * View contract for the pay code screen. A caller drives loading state, messages, code refresh and
 * barcode display through it, reports the payment result together with its response, and supplies
 * card info for the account and pay channel.
 */
package com.huawei.wallet.business.privatra.impl.view.inter;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraBarcode;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResult;

public interface IPrivaTraPayCodeView {
    void showLoading();

    void hideLoading();

    void showMessage(String str);

    void refreshCode();

    void showBarcode(PrivaTraBarcode privaTraBarcode);

    void onPayResult(PrivaTraPayResult payResult, PrivaTraPayResponse payResponse);

    void setAccountAndPayChannel(PrivaTraCardInfo privaTraCardInfo);
}
