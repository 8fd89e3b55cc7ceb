/*
 * Shares one manager that forwards last-network checks to a LastNetWorkInfo built from the first
 * context it receives, passing along a callback stored on the shared instance.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Context;

public class WalletCheckLastNetWorkManager {
    public static final byte[] lock = new byte[0];
    public static volatile WalletCheckLastNetWorkManager mInstance;
    public WalletLastNetWorkCallback callback;
    public Context context;
    public LastNetWorkInfo mLastNetWork;

    public WalletCheckLastNetWorkManager(Context context) {
        this.context = context;
        this.mLastNetWork = new LastNetWorkInfo(context);
    }

    public static WalletCheckLastNetWorkManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    // Only the first call's context is used. An Activity is swapped for its
                    // application context so the long-lived instance does not keep the Activity.
                    mInstance = new WalletCheckLastNetWorkManager(context == null ? null : context instanceof Activity ? context.getApplicationContext() : context);
                }
            }
        }
        return mInstance;
    }

    public void checkLastNetWork(Context ctx, String aid, String cardId) {
        // Passes the callback set at this moment, which is null if setCallback has not been
        // called.
        this.mLastNetWork.checkLastNetWork(ctx, aid, cardId, callback);
    }

    public WalletLastNetWorkCallback getCallback() {
        return this.callback;
    }

    public void setCallback(WalletLastNetWorkCallback callback) {
        this.callback = callback;
    }
}
