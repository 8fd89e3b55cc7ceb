/*
 * Starts a pay-type operation on the remote pay service from a pool thread and posts the outcome
 * to the given Handler through PayService.sendExitResult. Once ensureServiceBound succeeds, it
 * waits up to three seconds under PayService.LOCK for petalIapService. It then picks the remote
 * method from payType and sends back the returned PayState. Every normal or caught-failure path
 * past the bind check ends in one sendExitResult call.
 */
package com.huawei.petalpayprepaysdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpay.aidl.PetalPayReq;

public class PayStartTask implements Runnable {
    public final Bundle bundle;

    public final String payType;

    public final Handler handler;

    public final PayService petalPayService;

    public final int retryTime;

    public PayStartTask(final PayService petalPayService, final int retryTime, Handler handler, Bundle bundle,
                 String payType) {
        this.retryTime = retryTime;
        this.petalPayService = petalPayService;
        this.handler = handler;
        this.bundle = bundle;
        this.payType = payType;
    }

    @Override
    public void run() {
        // Status "1" is what gets sent when the service never connects or the remote call throws,
        // because payState is replaced only by a successful call.
        PayState payState = new PayState();
        payState.setStatusCode("1");

        // When this returns false, the task only logs and returns; it sends no result itself.
        if (!PayService.ensureServiceBound(petalPayService, retryTime, handler, payState)) {
            LogUtil2.logError("PayService", "service connect failed", null, false);
            return;
        }

        try {
            synchronized (PayService.LOCK) {
                if (petalPayService.petalIapService == null) {
                    // This waits at most 3000 ms and does not requeue, unlike PayRequestTask. Here
                    // retryTime is only passed on to sendExitResult.
                    PayService.LOCK.wait(3000L);
                }
            }
            if (petalPayService.petalIapService == null) {
                LogUtil2.logError("PayService", "startPay connect service failed", null, false);
                petalPayService.sendExitResult(payState, handler, retryTime);
                return;
            }
            PetalPayReq request = new PetalPayReq();
            request.setBundle(bundle);
            // A null payType makes this switch throw NullPointerException, which is not caught
            // here. Any unlisted type, including an empty string, falls through to the plain pay
            // call.
            switch (payType) {
                case "THIRD_PAY_COLLECTION":
                    PayUtils.logInfo("PayService", "start startThirdPay", false);
                    payState = petalPayService.petalIapService.startThirdPay(request);
                    break;
                case "AGMT_WITHHOLD":
                    PayUtils.logInfo("PayService", "start startSignWithhold", false);
                    payState = petalPayService.petalIapService.startSignWithhold(request);
                    break;
                case "ISV_WITHHOLD":
                    PayUtils.logInfo("PayService", "start startIsvWithhold", false);
                    payState = petalPayService.petalIapService.startIsvWithhold(request);
                    break;
                case "WITHHOLD_ORDER":
                    PayUtils.logInfo("PayService", "start withholdOrder", false);
                    payState = petalPayService.petalIapService.withholdOrder(request);
                    break;
                case "PRE_SIGN":
                    PayUtils.logInfo("PayService", "start preSign", false);
                    payState = petalPayService.petalIapService.preSign(request);
                    break;
                default:
                    PayUtils.logInfo("PayService", "start startPay", false);
                    payState = petalPayService.petalIapService.pay(request);
                    break;

            }
            // This sends whatever PayState the remote method returned, as is.
            petalPayService.sendExitResult(payState, handler, retryTime);
        } catch (RemoteException e) {
            LogUtil2.logError("PayService", "ConnectViaAidl RemoteException", null, false);
            petalPayService.sendExitResult(payState, handler, retryTime);
        } catch (InterruptedException e) {
            LogUtil2.logError("PayService", "ConnectViaAidl Exception", null, false);
            petalPayService.sendExitResult(payState, handler, retryTime);
        }
    }
}
