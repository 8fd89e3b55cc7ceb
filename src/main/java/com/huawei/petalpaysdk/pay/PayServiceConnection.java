/*
 * Receives bind callbacks for the wallet payment service and hands the binder to the owning
 * PetalPayService. On connect it accepts the binder only when the component's class name matches
 * the expected service and its package passes PetalPayService's signature check. It then stores
 * the interface and wakes threads waiting on the shared lock. On disconnect it clears the stored
 * service, posts message 102 to the registered handler and also wakes the waiters. All of this
 * runs while holding PetalPayService's lock.
 */
package com.huawei.petalpaysdk.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.huawei.petalpay.aidl.IPetalPayService;
import com.huawei.petalpaysdk.Logger2;

class PayServiceConnection implements ServiceConnection {

    final PetalPayService owner;

    public PayServiceConnection(PetalPayService petalPay) {

        owner = petalPay;

    }

    @Override

    public void onServiceConnected(ComponentName name, IBinder service) {

        Logger2.info("PayService", "onServiceConnected ", false);

        // The lock is held for the whole check-and-store, and notifyAll must be called while
        // holding that monitor or it throws IllegalMonitorStateException.
        synchronized (PetalPayService.getLock()) {

            boolean validity = true;

            // Both the class name and the package signature must match. A wrong class name fails
            // without checking the signature.
            if (name.getClassName().equals("com.huawei.petalpay.aidl.PetalPayService")) {

                String packageName = name.getPackageName();

                if (!PetalPayService.isWalletSignatureValid(owner, packageName)) {

                    validity = false;

                }

            } else {

                validity = false;

            }

            if (validity) {

                PetalPayService.setService(owner, IPetalPayService.Stub.asInterface(service));

                Logger2.info("PayService", "lock notifyAll get service instance", false);

                PetalPayService.getLock().notifyAll();

            } else {

                // On rejection nothing is stored and no waiter is notified on this path.
                Logger2.error("PayService", "PackageName or PrintCert is not match", false);

            }

        }

    }

    @Override

    public void onServiceDisconnected(ComponentName name) {

        Logger2.error("PayService", "onServiceDisconnected ", false);

        synchronized (PetalPayService.getLock()) {

            // The service is cleared before the handler is told, so code reacting to message 102
            // sees no service.
            PetalPayService.setService(owner, null);

            if (PetalPayService.getHandler(owner) != null) {

                Message message = Message.obtain();

                // PayTaskActivity's PayHandler routes this code to notifyServiceDisconnect, which
                // delivers result code 30000 and finishes.
                message.what = PayTaskActivity.HANDLER_EVENT_SERVICE_DISCONNECT_CODE;

                PetalPayService.getHandler(owner).sendMessage(message);

            }

            // Waiters are woken with the service now null, so any thread woken here finds no
            // service to use.
            PetalPayService.getLock().notifyAll();

        }

    }

}
