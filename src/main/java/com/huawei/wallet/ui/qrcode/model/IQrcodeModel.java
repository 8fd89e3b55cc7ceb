/*
 * Model operations behind QR code scanning: preparing receipt scanning and returning its manager,
 * fetching the dictionary and SF URL white lists, querying a configured URL through a callback,
 * and starting account login.
 */
package com.huawei.wallet.ui.qrcode.model;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.List;

public interface IQrcodeModel {

    ReceiptScanManager getReceiptScanManager();

    void prepareReceiptScan(Activity activity, ReceiptWhiteListManager.ReceiptWhiteListCallBack callback);

    /**
     * Both return their lists rather than taking callbacks, so callers receive the result
     * directly.
     */
    List<String> getDicWhiteList(Context context);
    List<String> getSfWhiteList(Context context);
    void getCfgUrl(Context context, QueryCfgUrlDicCallback callback);

    void loginAccount(Context context, AccountLoginCallback callback);
}
