/*
 * Runs one payment request on a worker thread. It first makes sure the shared wallet service
 * binder is connected. It then calls the remote method chosen by the scene type and posts the
 * resulting PayState to the caller's Handler under message code `what`. Binding happens inside
 * PetalPayService's static lock, and the thread then waits on that same lock for up to one second
 * so the binder can be set in the meantime. The handled failures (a refused bind with no fallback,
 * a binder still missing, a remote or interrupt exception) each deliver a PayState with status
 * code "1".
 */
package com.huawei.petalpaysdk.pay;

import android.os.Handler;
import android.os.RemoteException;

import com.huawei.petalpay.aidl.IPetalPayService;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpaysdk.Logger2;

/**
 * Holds what one request needs: `what` is the Handler message code the result goes out under, and
 * sceneType selects the remote method.
 */
class PayConnectRunnable implements Runnable {
    final PetalPayService service;
    final Handler handler;
    final int what;
    final String sceneType;
    final String bizContent;

    public PayConnectRunnable(PetalPayService service, Handler handler, int what, String sceneType,
                              String bizContent) {
        this.service = service;
        this.handler = handler;
        this.what = what;
        this.sceneType = sceneType;
        this.bizContent = bizContent;
    }

    @Override
    public void run() {
        // This first check is made without the lock. Because the binder field is volatile, a
        // request that finds an already connected binder skips binding entirely.
        IPetalPayService mPetalPayService = PetalPayService.getService(service);
        if (mPetalPayService == null) {
            synchronized (PetalPayService.getLock()) {
                // The check is repeated under the lock so that two requests arriving together do
                // not both bind.
                if (PetalPayService.getService(service) == null) {
                    Logger2.info("PayService", "need to connect and bind", false);
                    // If the bind is refused, the code tries launching the wallet's empty activity
                    // as a fallback. The request ends here with status "1" only when both attempts
                    // fail.
                    boolean connectResult = PetalPayService.bindPayService(service);
                    if (!connectResult) {
                        if (!PetalPayService.launchEmptyActivity(service)) {
                            Logger2.error("PayService", "bindService failed", false);
                            PayState payState = new PayState();
                            payState.setStatusCode("1");
                            PetalPayService.deliverState(service, payState, handler, what);
                            return;
                        }

                        Logger2.info("PayService", "find service page", false);
                    }
                }
            }
        }

        // Preset failure state. resultState is replaced only when a remote call returns, so a
        // RemoteException or InterruptedException below leaves this status "1" state to be
        // delivered.
        PayState resultState = new PayState();
        resultState.setStatusCode("1");

        try {
            IPetalPayService petalPayService = PetalPayService.getService(service);
            if (petalPayService == null) {
                // wait must be called while holding the lock's monitor, hence the synchronized
                // block. The wait releases the monitor while it sleeps, so other threads can take
                // the lock meanwhile.
                synchronized (PetalPayService.getLock()) {
                    petalPayService = PetalPayService.getService(service);
                    if (petalPayService == null) {
                        // 等待服务连接回调，最多1秒
                        PetalPayService.getLock().wait(1000);
                    }
                }
            }

            // The binder is read again after the wait. If it is still null, the request gives up
            // with the preset status "1" state and does not retry.
            petalPayService = PetalPayService.getService(service);
            if (petalPayService == null) {
                synchronized (PetalPayService.getLock()) {
                    petalPayService = PetalPayService.getService(service);
                    if (petalPayService == null) {
                        Logger2.error("PayService", "get binder failed", false);
                        PetalPayService.deliverState(service, resultState, handler, what);

                        return;
                    }
                }
            }

            // The base params are rebuilt on every call and passed as the sdkToken argument to
            // whichever remote method runs.
            String sdkToken = PetalPayService.getBaseParams(service);
            // Scene types not listed here, such as "COLLECTION" sent by
            // PetalPayService.collection, fall through to startPay.
            switch (sceneType) {
                case "AGMT_WITHHOLD":
                    Logger2.info("PayService", "start startSignWithhold", false);
                    resultState = petalPayService.startSignWithhold(bizContent, sdkToken);
                    break;
                case "REDPACK_SND":
                    Logger2.info("PayService", "start startPayForRedPacket", false);
                    resultState = petalPayService.startPayForRedPacket(bizContent, sdkToken);
                    break;
                case "ISV_WITHHOLD":
                    Logger2.info("PayService", "start startIsvWithhold", false);
                    resultState = petalPayService.startIsvWithhold(bizContent, sdkToken);
                    break;
                case "ISV_WITHHOLD_ORDER":
                    Logger2.info("PayService", "start startIsvWithholdOrder", false);
                    resultState = petalPayService.startIsvWithholdOrder(bizContent, sdkToken);
                    break;
                case "WITHHOLD_ORDER":
                    Logger2.info("PayService", "start startWithholdOrder", false);
                    resultState = petalPayService.startWithholdOrder(bizContent, sdkToken);
                    break;
                case "THIRD_PAY_COLLECTION":
                    Logger2.info("PayService", "start startThirdPay", false);
                    resultState = petalPayService.startThirdPay(bizContent, sdkToken);
                    break;
                case "COLLECTION_OF_PREORDER":
                    Logger2.info("PayService", "start payV1", false);
                    resultState = petalPayService.startPayV1(bizContent, sdkToken);
                    break;
                default:
                    Logger2.info("PayService", "start startPay", false);
                    resultState = petalPayService.startPay(bizContent, sdkToken);
                    break;
            }
        } catch(RemoteException e1) {
            Logger2.error("PayService", "ConnectViaAidl RemoteException", false);
        } catch (InterruptedException e) {
            Logger2.error("PayService", "startPay InterruptedException", false);
        }

        PetalPayService.deliverState(service, resultState, handler, what);
    }
}
