/*
 * Performs one asynchronous API request against the wallet service on a worker thread and reports
 * the outcome to a ResultCallback. Under PetalPayService's lock it binds, falling back to the
 * wallet's empty activity, and then waits up to one second for the binder. If the binder is still
 * missing, it hands the request to a fresh thread with retryTime reduced by one instead of
 * failing. Failures are collected as a code string, and dispatchResult uses that string and the
 * response to choose between onError and onResult.
 */
package com.huawei.petalpaysdk.pay;

import android.os.RemoteException;

import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpay.aidl.PetalPayResp;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpayprepaysdk.api.ResultCallback;

class PetalPayRequestRunnable implements Runnable {
    final PetalPayService service;
    final String apiName;
    final PetalPayReq request;
    final ResultCallback callback;
    final int retryTime;

    public PetalPayRequestRunnable(PetalPayService service, int retryTime, String apiName,
                                   PetalPayReq request, ResultCallback callback) {
        this.service = service;
        this.retryTime = retryTime;
        this.apiName = apiName;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Holds the error code. It stays empty on success, and then dispatchResult still checks
        // for a null response (v1:0005).
        String errorMessageCode = "";
        PetalPayResp res = null;
        try {
            if (PetalPayService.getService(service) == null) {
                synchronized (PetalPayService.getLock()) {
                    if (PetalPayService.getService(service) == null) {
                        Logger2.error("PayService", "mPetalPayService is null", false);
                        boolean bindResult = PetalPayService.bindPayService(service);
                        if (!bindResult) {
                            if (!PetalPayService.launchEmptyActivity(service)) {
                                Logger2.error("PayService", ErrorMessages.CODE_MESSAGES.get("v1:0001"), false);
                                throw new PetalPayServiceException("v1:0001");
                            } else {
                                Logger2.info("PayService", "find empty page in wallet", false);
                            }
                        }
                    }
                }
            }

            if (PetalPayService.getService(service) == null) {
                synchronized (PetalPayService.getLock()) {
                    if (PetalPayService.getService(service) == null) {
                        // 等待服务连接回调，最多1秒
                        PetalPayService.getLock().wait(1000);
                    }
                }
            }

            if (PetalPayService.getService(service) == null) {
                synchronized (PetalPayService.getLock()) {
                    if (PetalPayService.getService(service) == null) {
                        // Retry budget. requestAsync starts at 6, so a request gets seven attempts
                        // (6 down to 0) before v1:0002 is reported. A handoff returns without
                        // dispatching, which leaves the callback to the new thread.
                        if (retryTime <= 0) {
                            Logger2.error("PayService", ErrorMessages.CODE_MESSAGES.get("v1:0002"), false);
                            throw new PetalPayServiceException("v1:0002 retryTime:6");
                        }
                        PetalPayService.startRequest(service, apiName, request, callback, retryTime - 1);
                        return;
                    }
                }
            }

            // Only apiName "getSupportThirdPayList" reaches a remote method. Any other name yields
            // a null response, which is reported as v1:0005.
            res = PetalPayService.callPetalPay(service, apiName, request);
        } catch (RemoteException e) {
            Logger2.error("PayService", ErrorMessages.CODE_MESSAGES.get("v1:0003"), false);
            // The exception's simple class name is appended to the code, for example
            // "v1:0003DeadObjectException".
            errorMessageCode += "v1:0003" + e.getClass().getSimpleName();
        } catch (InterruptedException e) {
            Logger2.error("PayService", ErrorMessages.CODE_MESSAGES.get("v1:0004"), false);
            errorMessageCode += "v1:0004";
        } catch (PetalPayServiceException e) {
            Logger2.error("PayService", e.getMessage(), false);
            errorMessageCode += e.getMessage();
        }

        PetalPayService.dispatchResult(service, errorMessageCode, res, callback);
    }
}
