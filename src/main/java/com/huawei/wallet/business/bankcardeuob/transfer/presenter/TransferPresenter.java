/*
 * Declares what a transfer input screen asks of its presenter. It covers loading launch data, the
 * payment password, starting a transfer, web authorization and order polling, choosing saved
 * accounts and currency, enabling submit, and opening the result screen.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.presenter;

import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferResult;

import java.util.List;

public interface TransferPresenter {
    void checkPassword();

    void initData();

    void openAuthWebView(String url, String paymentId);

    void jumpToSetPassword();

    void startTransfer(String pwd, int passType);

    void requestCameraPermission();

    void stopAuthQuery();

    void resetInput();

    void updateSubmitState();

    void hideKeyboard();

    void queryTransferOrder(String authRequestId, String paymentId);

    void selectAccount(int position);

    List<TppTransferAccountInfo> getAccountList();

    void jumpToResult(TransferResult result, String amount, String errorInfo);

    void showCurrencyPicker();
}
