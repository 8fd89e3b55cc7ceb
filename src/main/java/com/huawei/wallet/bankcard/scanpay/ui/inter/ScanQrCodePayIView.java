/*
 * Declares the callbacks a scan-to-pay screen implements so that other code can hand it the loaded
 * cards and a fetched order, report query, coupon, order-signing, password and payment failures
 * with their codes, and ask for a result dialog.
 */
package com.huawei.wallet.bankcard.scanpay.ui.inter;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;

import java.util.List;

public interface ScanQrCodePayIView {
    void onCardListLoaded(List<BaseCardInfo> cards);

    void onQueryFailed(int errCode, String reason, String businessNo);

    void showCouponError(String errCode, String reason);

    void showOrderSignFailed(String errCode, String errReason, String couponErrCode);

    void showPayFailed(String errCode, String errReason);

    void showResultDialog(String resultCode, String resultDesc, String orderType, @Nullable String errReason);

    void showScanPayOrder(ScanPayOrderItem scanPayOrderItem);

    void showVerifyPasswordError(String errCode, String reason);
}
