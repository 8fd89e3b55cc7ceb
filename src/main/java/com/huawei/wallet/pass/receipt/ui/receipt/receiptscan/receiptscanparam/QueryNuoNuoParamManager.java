/*
 * Fetches a token, client id and short transaction id for provider types "1" and "2" and hands
 * them to a ReceiptScanParamCallBack. requestGetReceiptToken stores the callback first and then
 * gives a ReceiptTokenThread, wired to tokenCallback, to ThreadPoolManager. The thread's outcome
 * arrives at onTokenReceived or onError. Both build or reuse a ReceiptScanParamsInfo stamped with
 * this instance's provider type and pass it to the stored callback, so the caller is notified on
 * failure as well as on success.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.common.logic.callback.ReceiptTokenCallback;
import com.huawei.wallet.pass.common.logic.thread.ReceiptTokenThread;

public class QueryNuoNuoParamManager {
    private final Context context;
    private ReceiptScanParamCallBack callBack;
    private ReceiptScanParamsInfo paramsInfo;
    private String passProviderType;
    public QueryNuoNuoParamManager(Context context, String passProviderType) {
        this.context = context;
        this.passProviderType = passProviderType;
    }

    /**
     * Bridge handed to ReceiptTokenThread; it dereferences callBack without a null check, so it
     * relies on requestGetReceiptToken having assigned callBack before starting the thread.
     */
    ReceiptTokenCallback tokenCallback = new ReceiptTokenCallback() {
        @Override
        public void onTokenReceived(String token, String clientId, String shortTransactionId) {
            LogC.i("QueryNuoNuoParamManager", " ReceiptTokenCallback : success", false);
            // A fresh object on each success, so an object already handed to an earlier callback
            // is not mutated.
            paramsInfo = new ReceiptScanParamsInfo();
            paramsInfo.setPassProviderType(passProviderType);
            paramsInfo.setClientId(clientId);
            paramsInfo.setToken(token);
            paramsInfo.setShortTransactionId(shortTransactionId);
            callBack.notify(paramsInfo);
        }

        // On failure, the params from the last success on this instance are passed on, or params
        // carrying only the provider type if there was none.
        @Override
        public void onError(int errorCode) {
            LogC.i("QueryNuoNuoParamManager", " ReceiptTokenCallback : failed errorCode=" + errorCode, false);
            if (paramsInfo == null) {
                paramsInfo = new ReceiptScanParamsInfo();
                paramsInfo.setPassProviderType(passProviderType);
            }
            callBack.notify(paramsInfo);
        }
    };

    public void requestGetReceiptToken(ReceiptScanParamCallBack receiptParamCallBack) {
        // Overwritten on every call; if two requests overlap, both results go to the most recent
        // callback.
        callBack = receiptParamCallBack;
        ReceiptTokenThread tokenThread = new ReceiptTokenThread(context, tokenCallback, passProviderType);
        ThreadPoolManager.getInstance().execute(tokenThread);
    }
}
