package com.huawei.petalpayomnisdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.petalpayomni.aidl.IPetalPayOmniService;
import com.huawei.petalpayomni.aidl.PayState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The omni pay SDK's link to the wallet: binds the wallet's omni pay service and asks it for the
 * launch info of an order.
 */
public final class SdkInitializer {
    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    public static final String OMNI_SERVICE = "com.huawei.petalpayomni.aidl.PetalOmniService";

    /** How long a bind to the wallet's service may take. */
    private static final long BIND_TIMEOUT_SECONDS = 10L;

    private static final String TAG = "SdkInitializer";

    /** Handler of the page that waits for the launch info. */
    public volatile Handler payHandler;

    private SdkInitializer() {
    }

    /** The single initializer. */
    public static final class Holder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();

        private Holder() {
        }
    }

    /**
     * Blocks until the wallet's service answers; null when it cannot be bound or fails. Must not
     * run on the main thread.
     */
    public PayState requestPayState(String order) {
        Context context = SdkContext.getInstance().getContext();
        if (context == null) {
            SdkLogger.log(TAG, "requestPayState, but context is null", null, false);
            return null;
        }
        final AtomicReference<IBinder> binderRef = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binderRef.set(service);
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                binderRef.set(null);
            }
        };
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE, OMNI_SERVICE);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                SdkLogger.log(TAG, "bind wallet service failed", null, false);
                return null;
            }
            if (!latch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || binderRef.get() == null) {
                SdkLogger.log(TAG, "bind wallet service timeout", null, false);
                return null;
            }
            return IPetalPayOmniService.Stub.asInterface(binderRef.get()).startPay(order, "");
        } catch (InterruptedException | RemoteException | SecurityException e) {
            SdkLogger.log(TAG, "requestPayState failed: " + e.getClass().getSimpleName(), null, false);
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                SdkLogger.log(TAG, "unbind wallet service failed", null, false);
            }
        }
    }
}
