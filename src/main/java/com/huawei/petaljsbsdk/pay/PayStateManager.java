package com.huawei.petaljsbsdk.pay;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petalpaysdk.pay.PayManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge's pay tasks: the ticket of the thread that waits for each task's result, under the
 * task's key, and the wallet check before a task starts.
 */
public final class PayStateManager {
    private static final String TAG = "PayStateManager";

    private static final PayStateManager INSTANCE = new PayStateManager();

    private final Map<String, ThreadTicket> tickets = new ConcurrentHashMap<>();

    private PayStateManager() {
    }

    public static PayStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The wallet's state for the required API level: 0 ready, 1 needs an update, 2 not
     * installed, 3 not supported, 4 internal error.
     */
    public int checkWalletState(Context context, int requiredLevel) {
        return PayManager.getInstance().checkPayAvailability(context, requiredLevel).ordinal();
    }

    /** The ticket waiting under the key, or null. */
    public Parcelable getResult(String key) {
        return TextUtils.isEmpty(key) ? null : tickets.get(key);
    }

    /**
     * A ticket is kept under the key; any other value is the task's result, handed to the ticket
     * waiting under the key, which is then dropped.
     */
    public void putResult(String key, Object result) {
        if (TextUtils.isEmpty(key)) {
            LogC.e(TAG, "putResult, but key is empty", false);
            return;
        }
        if (result instanceof ThreadTicket) {
            tickets.put(key, (ThreadTicket) result);
            return;
        }
        ThreadTicket ticket = tickets.remove(key);
        if (ticket == null) {
            LogC.e(TAG, "putResult, but no ticket waits for the result", false);
            return;
        }
        ticket.notifyEvent(key, result);
    }
}
