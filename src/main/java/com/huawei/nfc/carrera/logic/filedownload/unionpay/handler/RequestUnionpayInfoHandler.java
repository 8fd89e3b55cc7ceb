/*
 * Fetches POS app info through MobilePosUtil using the stored request parameter, then re-posts
 * each result or error onto this Handler's thread. There it goes to whatever callback is set at
 * that moment. The implicit no-argument Handler constructor binds to the creating thread's Looper,
 * so that thread needs one.
 */
package com.huawei.nfc.carrera.logic.filedownload.unionpay.handler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;

/**
 * Handler for unionpay info request
 */
public class RequestUnionpayInfoHandler extends Handler {
    /**
     * Not final so clearCallback can drop it; posted results that run afterwards are discarded.
     */
    public UnionpayInfoCallback callback;

    public final String requestParam;

    /**
     * RequestUnionpayInfoHandler constructor with params
     *
     * @param callback callback
     * @param requestParam request param
     */
    public RequestUnionpayInfoHandler(UnionpayInfoCallback callback, String requestParam) {
        this.callback = callback;
        this.requestParam = requestParam;
    }

    /**
     * Requests unionpay info and posts the result to the callback on this handler
     */
    public void requestUnionpayInfo() {
        MobilePosUtil.fetchPosApkInfo(requestParam, new UnionpayInfoCallback() {
            @Override
            public void onInfoResult(final String absolutePath, final String packageName) {
                // Posting moves delivery onto this handler's thread, whatever thread
                // fetchPosApkInfo reports on.
                post(() -> dispatchResult(absolutePath, packageName));
            }

            @Override
            public void onInfoError(final int errorCode, final String errorMsg) {
                post(() -> dispatchError(errorCode, errorMsg));
            }

            private void dispatchResult(String absolutePath, String packageName) {
                // The callback is read when the posted task runs, not when it was posted, so a
                // clear in between suppresses delivery.
                if (callback != null) {
                    callback.onInfoResult(absolutePath, packageName);
                }
            }

            private void dispatchError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onInfoError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Clears the callback
     */
    public void clearCallback() {
        this.callback = null;
    }
}
