/*
 * Fetches the source id, name and key for the service types "1" and "2" and hands them to a
 * caller's callback. queryNuoNuoParams stores the callback and submits a ReceiptTokenThread to the
 * thread pool, and that thread reports back through tokenCallback. On success a new
 * ReceiptScanParamsInfo is built from the three values, and that object is then kept in
 * paramsInfo.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.callback.ReceiptTokenCallback;
import com.huawei.wallet.pass.common.logic.thread.ReceiptTokenThread;

public class QueryNuoNuoParamManager {
    private static final String TAG = "QueryNuoNuoParamManager";

    private final Context context;

    private ReceiptScanParamsInfo paramsInfo;

    private String receiptType;

    private ReceiptScanParamCallBack callBack;

    public QueryNuoNuoParamManager(Context context, String receiptType) {
        this.context = context;
        this.receiptType = receiptType;
    }

    /**
     * Call this once per instance, because a second call replaces the stored callback, and the
     * earlier request's result would then go to the new callback.
     */
    public void queryNuoNuoParams(ReceiptScanParamCallBack callBack) {
        this.callBack = callBack;
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "requestGetReceiptToken",
                new ReceiptTokenThread(context, tokenCallback, receiptType));
    }

    /**
     * 票据token的后台获取结果
     */
    private ReceiptTokenCallback tokenCallback = new ReceiptTokenCallback() {
        @Override
        public void onTokenReceived(String sourceId, String sourceName, String sourceKey) {
            LogC.infoWithFlag(TAG, " ReceiptTokenCallback : success", false);

            // A new object is built on each success, so a result that was already handed out is
            // never changed later.
            paramsInfo = new ReceiptScanParamsInfo();
            paramsInfo.setServiceType(receiptType);
            paramsInfo.setSourceName(sourceName);
            paramsInfo.setSourceId(sourceId);
            paramsInfo.setSourceKey(sourceKey);

            callBack.onParamsReceived(paramsInfo);
        }

        @Override
        public void onError(int errorCode) {
            LogC.infoWithFlag(TAG, " ReceiptTokenCallback : failed" + " errorCode=" + errorCode, false);
            // On failure the callback receives whatever paramsInfo holds: null if this instance
            // never had a success, otherwise the earlier success's object.
            callBack.onParamsReceived(paramsInfo);
        }
    };

}
