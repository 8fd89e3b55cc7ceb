/*
 * Runs one remote pay-service call on a pool thread and reports the outcome through
 * ResultCallback. Each pass binds the wallet service if needed, or starts the wallet's empty page,
 * then waits up to three seconds under PayService.LOCK for petalIapService. If the service is
 * still missing, the task requeues itself with one fewer retry. Once the service exists it calls
 * PayService.invokeApi. Each pass either hands the callback to its replacement or ends with one
 * onError or onResult call.
 */
package com.huawei.petalpayprepaysdk;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpay.aidl.PetalPayResp;
import com.huawei.petalpayprepaysdk.api.ResultCallback;

public class PayRequestTask implements Runnable {
    public final String payMethod;

    public final PetalPayReq payReq;

    public final PayService payService;

    public final ResultCallback callback;

    /**
     * This counts the remaining requeues; a pass that starts with 0 fails with v2:0002 instead. A
     * start value of 3 therefore allows four passes and up to about 12 s of waiting.
     */
    public final int retryTime;

    public PayRequestTask(PayService payService, int retryTime, String payMethod, PetalPayReq payReq, ResultCallback callback) {
        this.payService = payService;
        this.retryTime = retryTime;
        this.payMethod = payMethod;
        this.payReq = payReq;
        this.callback = callback;
    }

    @Override
    public void run() {
        PetalPayResp petalPayResp = null;
        String errorCode = "";
        try {
            if (payService.petalIapService == null) {
                synchronized (PayService.LOCK) {
                    if (payService.petalIapService == null) {
                        LogUtil2.logError("PayService", "mIPetalIapService is null", null, false);
                        // 绑定钱包服务失败时，尝试拉起钱包空页面
                        if (!payService.bindWalletService()) {
                            if (!payService.startWalletEmptyActivity()) {
                                LogUtil2.logError("PayService", ErrorMessages.errorMessages.get("v2:0001"), null, false);
                                throw new PayException("v2:0001");
                            }
                            // This point is reached when binding failed but the empty page
                            // started. The flow then continues to the wait below instead of
                            // failing.
                            PayUtils.logInfo("PayService", "find empty page in wallet", false);
                        }
                    }
                }
            }

            if (payService.petalIapService == null) {
                synchronized (PayService.LOCK) {
                    // The wait releases LOCK while blocked. It returns after 3000 ms, or earlier
                    // if LOCK is notified.
                    if (payService.petalIapService == null) {
                        // 等待服务连接，最多3秒
                        PayService.LOCK.wait(3000L);
                    }
                }
            }

            if (payService.petalIapService == null) {
                synchronized (PayService.LOCK) {
                    if (payService.petalIapService == null) {
                        if (retryTime <= 0) {
                            LogUtil2.logError("PayService", ErrorMessages.errorMessages.get("v2:0002"), null, false);
                            throw new PayException("v2:0002 retryTime:3");
                        }
                        // 服务仍未连接，重新提交任务重试
                        ThreadPoolManager2.ThreadPoolHolder.instance.executor.execute(
                                new PayRequestTask(payService, retryTime - 1, payMethod, payReq, callback));
                        // The callback went to the new task, so returning here without calling it
                        // keeps one result per request.
                        return;
                    }
                }
            }

            petalPayResp = PayService.invokeApi(payService, payMethod, payReq);
        } catch (RemoteException e) {
            LogUtil2.logError("PayService", ErrorMessages.errorMessages.get("v2:0003"), null, false);
            errorCode = "v2:0003" + e.getMessage();
        } catch (InterruptedException e) {
            LogUtil2.logError("PayService", ErrorMessages.errorMessages.get("v2:0004"), null, false);
            errorCode = "v2:0004";
        } catch (PayException e) {
            LogUtil2.logError("PayService", e.getMessage(), null, false);
            errorCode = e.getMessage();
        }

        // A null or empty errorCode counts as no error. A null response with no error is reported
        // as v2:0005.
        if (!TextUtils.isEmpty(errorCode)) {
            callback.onError(errorCode);
        } else if (petalPayResp != null) {
            callback.onResult(petalPayResp.getReturnCode(), petalPayResp.getResultData());
        } else {
            LogUtil2.logError("PayService", ErrorMessages.errorMessages.get("v2:0005"), null, false);
            callback.onError("v2:0005");
        }
    }
}
