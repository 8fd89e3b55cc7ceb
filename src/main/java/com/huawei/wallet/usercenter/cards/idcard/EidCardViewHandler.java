/*
 * Runs on the main thread and forwards messages to an EidCardViewManager it holds only weakly, so
 * a pending message does not keep the manager alive. Code 22 is forwarded without its message,
 * code 41 with it, and other codes are ignored. EidCardViewQueryManager sends code 41 from pool
 * threads, so its results reach the manager on the main thread.
 */
package com.huawei.wallet.usercenter.cards.idcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class EidCardViewHandler extends Handler {
    /**
     * Has the same value as the literal 22 that dispatchMessage compares against.
     */
    public static final int MSG_CHECK_DONE = 22;

    public static final String TAG = "EidCardViewHandler";

    public final WeakReference<EidCardViewManager> managerRef;

    public EidCardViewHandler(EidCardViewManager eidCardViewManager) {
        // Bound to the main looper whatever thread creates it, so onMessage always runs on the
        // main thread.
        super(Looper.getMainLooper());
        LogC.infoWithFlag(TAG, "new begin ", false);
        this.managerRef = new WeakReference<>(eidCardViewManager);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        EidCardViewManager manager = this.managerRef.get();
        if (manager == null) {
            LogC.errorWithFlagRaw(TAG, "manager is null", false);
            // Once the manager has been collected, every pending message and callback on this
            // handler is dropped.
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        dispatchMessage(message, manager);
    }

    public final void dispatchMessage(Message message, EidCardViewManager eidCardViewManager) {
        LogC.infoWithFlag(TAG, "processMsg ,begin", false);
        int i = message.what;
        // Code 41 carries the support flags in message.obj, so the message is passed along. Code
        // 22 carries nothing, so null is passed.
        if (i != 22) {
            if (i == 41) {
                LogC.infoWithFlag(TAG, "processMsg , wait multi thread finish", false);
                eidCardViewManager.onMessage(message, 41);
            }
        } else {
            eidCardViewManager.onMessage(null, 22);
        }
    }
}
